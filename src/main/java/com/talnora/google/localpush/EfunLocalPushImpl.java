/*
 * Schedules local notifications with AlarmManager and keeps each one in a SharedPreferences store
 * so it can be replaced, repeated, restored after a reboot or cleared on logout. push hands every
 * entity to pushByEntity, which either shows it at once or takes a fresh request code from a
 * counter, sets an alarm tied to that code and records the code and payload under the entity's
 * key. looperNext rebuilds an entity from that payload to schedule the next repeat, and
 * deviceRestar does the same for every stored key. A shared lock guards the counter and the stored
 * records.
 */
package com.talnora.google.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.message.EfunMessageParse;
import com.talnora.google.utils.EfunReferenceObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the DB_NUM store. It holds a request-code counter under DB_NUM_KEY, and per
 * push key the alarm request code under the key itself plus a JSON payload under
 * key+INTENT_DATA. The current user sits under DB_EFUN_USER.
 */
public class EfunLocalPushImpl extends EfunFirebaseTemplate {

    static final String DB_EFUN_USER="efun_local_userMsg";
    private final String DB_NUM="Efun_Local_Time_num";
    private final String DB_NUM_KEY="local_curr_num";

    private final static String INTENT_DATA = "data";
    static final String INTENT_TITLE="title";
    static final String  INTENT_BODY="body";
    static final String INTENT_KEY="key";
    static final String INTENT_ISLOOPER="isLooper";
    private final static String INTENT_STARTTIME="startTime";
    private final static String INTENT_WAITTIME="waitTime";

    /**
     * A static lock shared by every instance, so the counter and key records stay consistent even
     * across separate instances of this class.
     */
    private final static Object lock=new Object();

    /**
     * 创建本地推送
     * @param activity
     */
    public synchronized void push(Context activity, EfunLocalPushEntity entity) {

        // A null entity is ignored. When the loop list is not empty, only its items are scheduled
        // and the outer entity's own title, key and times are not used.
        if(entity!=null){

            List<EfunLocalPushEntity> entityList=entity.getLoops();

            if(entityList!=null&&entityList.size()>0){

                for(int i=0;i<entityList.size();i++){

                    EfunLocalPushEntity push=entityList.get(i);

                    pushByEntity(activity,push);

                }



            }else{

                pushByEntity(activity,entity);

            }
        }



    }


    /**
     * Re-entered from push and looperNext, which is allowed because Java monitors are reentrant.
     */
    private synchronized void pushByEntity(Context activity,EfunLocalPushEntity entity ){

        EfunLogUtil.logD("设置本地推送:"+entity.getStartCurrentTime()+" "+entity.getWaitTime()+" "+entity.getKey());

        long waitTime=entity.getWaitTime();

        String key=entity.getKey();

        // Zero or negative wait shows the notice at once, then drops any alarm and record still
        // held under the same key.
        if(waitTime<=0){

            EfunMessageParse message=new EfunMessageParse();
            message.consumerData(activity,true,entity.getTitle(),entity.getBody(), null);

            if(!TextUtils.isEmpty(key)){
               if(hasKey(activity,key)){
                   destoryNoticeByKey(activity,key,true);
               }
            }

        }else{

            if(TextUtils.isEmpty(key)){

                Log.e("efun","推送Key为空，不执行本地推送");

            }else{

                // Such keys would collide with the payload entries (key+"data") or the user entry
                // in the same store, so they are refused.
                if(key.endsWith(INTENT_DATA) || DB_EFUN_USER.equals(key)){

                    Log.e("efun","推送Key不能以Data结尾,并且不能为:"+DB_EFUN_USER);

                }else{

                    // Scheduling a key that already exists cancels its old alarm and record first,
                    // so each key has at most one pending alarm.
                    if(hasKey(activity,key)){
                        destoryNoticeByKey(activity,key,true);
                    }

                    int num=getMsgPoint(activity);

                    long triggerTime=getStartTime(entity.getStartCurrentTime(),waitTime);

                    AlarmManager am=(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);


                    Intent i= new Intent(activity, EfunLocalReceiver.class);
                    i.setPackage(activity.getPackageName());

                    i.putExtra(INTENT_TITLE,entity.getTitle());
                    i.putExtra(INTENT_BODY,entity.getBody());
                    i.putExtra(INTENT_KEY,key);
                    i.putExtra(INTENT_ISLOOPER,entity.isLooper());
                    i.setAction("com.egame.local.NOTICE");

                    // The fresh request code keeps this PendingIntent apart from those of other
                    // keys, and destoryNoticeByKey later rebuilds it with the same code, action
                    // and package to cancel it.
                    PendingIntent sender=PendingIntent.getBroadcast(activity, num,i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);

                    // The record is written after the alarm is set, so hasKey and
                    // destoryNoticeByKey can find this alarm by its key.
                    addNoticeByKey(activity,num,entity,triggerTime);

                }

            }

        }



    }

    /**
     * Returns the next request code and saves it before returning, so each call gives a new value.
     * After Integer.MAX_VALUE it wraps back to 1 instead of overflowing.
     */
    private int getMsgPoint(Context activity){
        synchronized(lock){

            int num=EfunDatabase.getSimpleInteger(activity,DB_NUM,DB_NUM_KEY);

            if(num==Integer.MAX_VALUE){

                num=1;

            }else{

                ++num;

            }

            EfunDatabase.saveSimpleInteger(activity,DB_NUM,DB_NUM_KEY,num);

            return num;


        }

    }

    /**
     * Times are in milliseconds and waitTime is in seconds. With no start time, the trigger is now
     * plus the wait. A start time in the future triggers one wait after it. For a past start the
     * next slot on its grid is used: start 10,000, wait 60 s, now 200,000 gives times 3 and a
     * trigger at 250,000.
     */
    private long getStartTime(long startTime,long waitTime){

        long now=System.currentTimeMillis();

        long result=0;
        //以当前时间走
        if(startTime<=0){

            result=now+waitTime*1000;

        }else{

            //说明是循环,但没有正式上线
            if(startTime>now){

                result=startTime+waitTime*1000;

            }else{
                //计算下一次触发时间
                int times=(int) ((now-startTime)/(waitTime*1000));

                result=startTime+waitTime*1000*(times+1);

            }

        }


        return result;


    }

    /**
     * 向缓存加上有效的本地推送
     */
    private void addNoticeByKey(Context activty,int msgPoint,EfunLocalPushEntity entity,long time){

        EfunLogUtil.logD("设置本地推送缓存:"+time+" "+entity.getWaitTime()+" "+entity.getKey());
        synchronized (lock){

            // The request code is stored under the key itself, which is what hasKey and
            // destoryNoticeByKey read.
            EfunDatabase.saveSimpleInteger(activty,DB_NUM,entity.getKey(),msgPoint);

            JSONObject job=new JSONObject();

            try {
                // Stores the computed trigger time, not the caller's start time. looperNext uses
                // it as the new start, and deviceRestar subtracts one wait from it.
                job.put(INTENT_STARTTIME,time);
                job.put(INTENT_WAITTIME,entity.getWaitTime());
                job.put(INTENT_TITLE,entity.getTitle());
                job.put(INTENT_BODY,entity.getBody());
                if(entity.getWaitTime()>0){
                    job.put(INTENT_ISLOOPER,entity.isLooper());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            EfunDatabase.saveSimpleInfo(activty,DB_NUM,entity.getKey()+INTENT_DATA,job.toString());


        }
    }

    /**
     * True only when a positive request code is stored under the key.
     */
    public boolean hasKey(Context activity,String key){
        synchronized (lock){

            if(EfunDatabase.getSimpleInteger(activity,DB_NUM,key)<=0){
                return false;
            }


            return true;

        }
    }


    public synchronized void destoryNoticeByKey(Context activity,String key,boolean isRemove){

        EfunLogUtil.logD("删除本地推送缓存:"+key);
        synchronized (lock){

            SharedPreferences sharedPreferences= activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor= sharedPreferences.edit();


            // Read before the remove calls below, since the code is needed after the record is
            // gone to rebuild the matching PendingIntent. A missing key gives -1.
            int point= sharedPreferences.getInt(key, -1);

            //删除消息缓存
            editor.remove(key);

            //删除消息内容
            editor.remove(key+INTENT_DATA);

            editor.commit();

            // When isRemove is false, only the stored record is deleted and any pending alarm is
            // left as it is.
            if(isRemove){

                Intent i= new Intent(activity, EfunLocalReceiver.class);
                i.setPackage(activity.getPackageName());
                i.setAction("com.egame.local.NOTICE");

                PendingIntent sender=PendingIntent.getBroadcast(activity, point,i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                if(sender!=null){

                    AlarmManager am=(AlarmManager)
                            activity.getSystemService(Context.ALARM_SERVICE);

                    am.cancel(sender);


                }


            }

        }

    }


    /**
     * 循环下一次
     */
    synchronized void looperNext(Context activity,String key){

        // Only keys whose payload is still stored are repeated, so a key that was destroyed or
        // cleared stops its loop.
        String data=EfunDatabase.getSimpleString(activity,DB_NUM,key+INTENT_DATA);

        if(!TextUtils.isEmpty(data)){

            try {
                JSONObject job=new JSONObject(data);

                long startTime=job.getLong(INTENT_STARTTIME);
                long waitTime=job.getLong(INTENT_WAITTIME);
                String title=job.getString(INTENT_TITLE);
                String body=job.getString(INTENT_BODY);
                boolean isLooper=job.getBoolean(INTENT_ISLOOPER);

                // The last trigger time becomes the start. With a trigger at T and now just after
                // T, getStartTime gives times 0 and the next trigger at T plus one wait.
                EfunLocalPushEntity entity=new EfunLocalPushEntity(key,startTime,waitTime,title,body,null,null,null,isLooper);

                pushByEntity(activity,entity);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("efun","错误信息:"+e.getMessage());
            }



        }


    }

    /**
     * 设备重启后的触发
     */
    void deviceRestar(Context activity){

        // Rebuilds every stored alarm, skipping the counter, payload and user entries and any key
        // whose payload is missing, empty or "{}". Alarms set with AlarmManager do not survive a
        // reboot, which is why they are scheduled again here.
        List<EfunLocalPushEntity> entityList=new ArrayList<EfunLocalPushEntity>();
        SharedPreferences sharedPreferences= activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
        //数据管理
        Map<String, ?> allKey= sharedPreferences.getAll();
        if (allKey == null)
            return;
        //键管理
        Iterator<String> keyIterator = allKey.keySet().iterator();
        if (keyIterator == null)
            return;
        while (keyIterator.hasNext()) {

            String key=keyIterator.next();
            if(!DB_NUM_KEY.equals(key)&&!key.endsWith(INTENT_DATA)&&!DB_EFUN_USER.equals(key)){
               try{
                   String oldInfo=null;

                   if(allKey.get(key+INTENT_DATA)==null){
                       oldInfo=null;
                   }else{
                       oldInfo=allKey.get(key+INTENT_DATA).toString();
                   }

                   if(oldInfo!=null && !"".equals(oldInfo) && !"{}".equals(oldInfo)){
                       JSONObject job=new JSONObject(oldInfo);

                       long oldCurrTime=job.getLong(INTENT_STARTTIME);

                       long waitTime=job.getLong(INTENT_WAITTIME);

                       String title=job.getString(INTENT_TITLE);

                       String body=job.getString(INTENT_BODY);

                       boolean isLooper=job.getBoolean(INTENT_ISLOOPER);

                       // Moves the start back one wait from the stored trigger time, so
                       // getStartTime lands on the same repeat grid. If the trigger is still
                       // ahead, the result is exactly that trigger.
                       long currTime=oldCurrTime-waitTime*1000;

                       EfunLocalPushEntity entity=new EfunLocalPushEntity(key,currTime,waitTime,title,body,null, null, null,isLooper);

                       entityList.add(entity);

                   }

               }catch (Exception ex){
                   Log.e("efun","错误信息:"+ex.getMessage());
                   ex.printStackTrace();
               }


            }


        }

        // Entities are collected first and scheduled afterwards, so the store is not changed while
        // its keys are being read.
        for(int i=0;i<entityList.size();i++){

            EfunLocalPushEntity entity=entityList.get(i);
            push(activity,entity);

        }

    }

    @Override
    public void loginIn(Context activity, EfunFirebaseBean bean) {

        if(!( bean instanceof EfunLocalPushEntity)){

            throw new EfunReferenceObjectException(EfunLocalPushEntity.class,bean);

        }

        EfunLocalPushEntity entity=(EfunLocalPushEntity) bean;

        String user=EfunDatabase.getSimpleString(activity,DB_NUM,DB_EFUN_USER);

        // The user identity is userId, roleId and serverCode joined with no separator; it is
        // compared with the value stored under DB_EFUN_USER.
        String currentUser=entity.getUserId()+entity.getRoleId()+entity.getServerCode();

        // Every path that records a different identity, or the default marker, first calls
        // loginOut, which cancels all alarms and clears the store, so one user's pushes do not
        // carry over to the next.
        if(!EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(user)){

            if(TextUtils.isEmpty(currentUser)){

                loginOut(activity,null);

                //设置当前用户信息
                EfunDatabase.saveSimpleInfo(activity,DB_NUM,DB_EFUN_USER,EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType());

            }else {

                if(!currentUser.equals(user)){

                    loginOut(activity,null);

                    EfunDatabase.saveSimpleInfo(activity,DB_NUM,DB_EFUN_USER,currentUser);

                }
            }

        }else{

            loginOut(activity,null);

            EfunDatabase.saveSimpleInfo(activity,DB_NUM,DB_EFUN_USER,currentUser);
        }



    }

    @Override
    public void changeLanguage(Context activity, EfunFirebaseBean bean) {

    }



    /**
     * Cancels the alarm of each push key and then clears the whole store, including the
     * request-code counter and the user entry, so loginIn writes the user entry again afterwards.
     */
    @Override
    public void loginOut(Context activity, EfunFirebaseBean bean) {

        SharedPreferences sharedPreferences= activity.getSharedPreferences(DB_NUM, Context.MODE_PRIVATE);
        //数据管理
        Map<String, ?> allKey= sharedPreferences.getAll();
        if (allKey == null)
            return;
        //键管理
        Iterator<String> keyIterator = allKey.keySet().iterator();
        if (keyIterator == null)
            return;
        while (keyIterator.hasNext()) {
            String key=keyIterator.next();
            if(!DB_NUM_KEY.equals(key)&&!key.endsWith(INTENT_DATA)&&!DB_EFUN_USER.equals(key)){
                destoryNoticeByKey(activity,key,true);
            }

        }

        SharedPreferences.Editor et = sharedPreferences.edit();
        et.clear();
        et.commit();


    }



}
