// The test app's service interface: what the game sends it and asks of it.
package com.lannedex.testapp;

interface ITestAppAidlInterface {
    boolean isTestMode();
    String getGameConfig(String config);
    void saveData(String data);
    void saveReport(String report);
    void log(String msg);
}
