/*
 * Handles a language change for the push features. When hasToken reports a token, it updates the
 * group-switch language and the guild push language, then reports the new language to the server
 * if the entity carries a user id. Login and logout do nothing here.
 */
package com.talnora.google.language;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.groupswitch.EfunGroupswitchEntity;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.guildpush.EfunGuildImpl;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

public class EfunLanguageImpl extends EfunFirebaseTemplate {

    @Override
    public void loginIn(Context activity, EfunFirebaseBean bean) {

    }

    @Override
    public void changeLanguage(Context activity, EfunFirebaseBean bean) {

        // A null bean also fails this check, so both null and any other bean type throw.
        if(!(bean instanceof EfunLanguageEntity)){

            throw new EfunReferenceObjectException(EfunLanguageEntity.class,bean);

        }

        EfunLanguageEntity entity=(EfunLanguageEntity) bean;

        //修改开关语言没有token，不会自动上报
        Log.i("efun","修改开关语言");
        if(hasToken(activity)){

            //修改开关语言
            EfunGroupswitchImpl groupswitch=new EfunGroupswitchImpl();

            // An entity built with no fields set, passed to the group-switch language change.
            EfunGroupswitchEntity groupswitchEntity=new EfunGroupswitchEntity.Builder().build();

            groupswitch.changeLanguage(activity,groupswitchEntity);

            Log.i("efun","修改公会语言");
            //修改公会推送语言
            EfunGuildImpl guild=new EfunGuildImpl();

            // The guild handler is given a null bean.
            guild.changeLanguage(activity,null);

            //上报
            if(!TextUtils.isEmpty(entity.getUserId())){

                Log.i("efun","上报服务端");
                // The entity's callback and language go with the request, so the caller's callback
                // receives the server's answer.
                FirebaseHttpEntity.Builder builder=new FirebaseHttpEntity.Builder(activity, entity.getUserId())
                        .setCallback(entity.getCallback())
                        .setLanguage(entity.getLanguage())
                        .setOperationType(EfunHttpOperationEnum.LANGUAGE_CHANGE)
                        .setUserId(entity.getUserId());

                EfunFirebaseHttp.lanuageChanged(activity,builder.build());

            }

        }


    }

    @Override
    public void loginOut(Context activity, EfunFirebaseBean bean) {

    }




}
