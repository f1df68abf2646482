package com.talnora.basesdk.googlepayplug;

public final class R {

    
    public static final class xml { 
        public static final int plug_paths = 0x7f060002;
    } 
    
    public static final class string { 
        public static final int efungooglepruch_clsname = 0x7f090446;
    } 
}
