/*
 * Sends and receives friend invitations through Firebase App Invites and Dynamic Links, using one
 * shared instance. invite() builds the invitation intent, optionally with a dynamic link whose
 * "invite" parameter holds the sender's userId.serverCode.roleId, and starts it for a result. The
 * host activity passes that result to onActivityResult. On the receiving side, onCreate reads a
 * pending dynamic link from the launch intent and pulls the same invite value back out of its
 * "link" query parameter.
 */
package com.talnora.google.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnora.core.tools.EfunLogUtil;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class EfunFirebaseInviteManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static EfunFirebaseInviteManager manager=new EfunFirebaseInviteManager();

    /**
     * The query parameter name used both when invite() writes the sender's identity and when
     * onCreate reads it back, so the two must stay equal.
     */
    private final String Invite_Key="invite";

    /**
     * 朋友邀请的请求码
     */
    private static final int requestCode=2013097;

    public static EfunFirebaseInviteManager getInstance(){

        return manager;

    }


    /**
     * Call with the launching intent. The lookup is asynchronous and the listeners are bound to
     * the activity, so they are dropped once that activity stops.
     */
    public void onCreate(final Activity activity, Intent intent, final EfunFirebaseInviteCallback callback){

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        // A null result means the intent carried no pending dynamic link; nothing
                        // is reported to the callback in that case.
                        if (data == null) {
                            EfunLogUtil.logI("firebase邀请未发现数据");
                            return;
                        }

                        if(callback!=null){

                            // The callback fires before the inviter value is parsed and receives
                            // only the fixed text "success", not the parsed user.
                            callback.inviteSuccess("success");

                        }

                        // Get deep link from result
                        Uri deepLink = data.getLink();
                        String userId=deepLink.getQueryParameter("link");

                        // A URL here is the official page link built by invite(), so its "invite"
                        // parameter is read. Otherwise the raw "invite=…" text is cleaned, for
                        // example "invite=42.7.9" becomes "42.7.9".
                        if(userId.startsWith("http://")||userId.startsWith("https://")){

                            Uri link=Uri.parse(userId);
                            userId=link.getQueryParameter(Invite_Key);

                        }else{
                            userId=userId.replace(" ","");
                            userId=userId.replace("invite=","");
                        }

                        EfunLogUtil.logI("firebase邀请deepLink:"+deepLink.toString());
                        EfunLogUtil.logI("firebase邀请deepLink获得数据:"+deepLink.getQueryParameter("link"));
                        EfunLogUtil.logI("firebase邀请deepLink获得用户:"+userId);

                        FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(data);
                        if (invite != null) {
                            invite.getInvitationId();
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        EfunLogUtil.logI("firebase发现异常:"+e.getMessage());


                    }
                });

    }

    /**
     * Only resultCode is checked; the requestCode argument is not compared with the code used in
     * invite().
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

        if (resultCode == Activity.RESULT_OK) {
            // Get the invitation IDs of all sent messages
            String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

            for (String id : ids) {
                EfunLogUtil.logI("firebase邀请id:"+id);
            }

        } else {
            // Sending failed or it was canceled
            EfunLogUtil.logE("firebase邀请失败，resultCode:"+resultCode);

        }
    }

    /**
     * The bean's title is required by the builder; message, image and call-to-action text are
     * optional and set only when non-null.
     */
    public void invite(Activity activity, EfunFirebaseInviteBean bean){


        AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation.IntentBuilder(bean.getInviteTitle())
                .setMessage(bean.getInviteMessage());

        if(bean.getImageUri()!=null){

            builder.setCustomImage(bean.getImageUri());

        }

        if(bean.getDownloadText()!=null){

            builder.setCallToActionText(bean.getDownloadText());

        }

        // A dynamic link is attached only when both the user id and the link domain prefix are
        // present; otherwise the invitation carries no deep link.
        if(bean.getUserId()!=null && bean.getDeepLinkUrl()!=null ){
            DynamicLink.Builder inviteLink= FirebaseDynamicLinks.getInstance().createDynamicLink();

            String oriLink=bean.getOfficialUrl();
            // Joins the parts with dots, for example userId 42, serverCode 7, roleId 9 give
            // "invite=42.7.9".
            String inviteParam=Invite_Key+"="+bean.getUserId()+"."+bean.getServerCode()+"."+bean.getRoleId();
            // With no official URL the link is just the parameter. A URL already ending in "?"
            // gets it appended directly, and any other URL gets "?" first.
            if(oriLink==null || oriLink.equals("")){
                oriLink=inviteParam;
            }else{
                if(oriLink.endsWith("?")){
                    oriLink=oriLink+inviteParam;
                }else{
                    oriLink=oriLink+"?"+inviteParam;
                }
            }


            inviteLink.setLink(Uri.parse(oriLink));

            inviteLink.setDomainUriPrefix(bean.getDeepLinkUrl());

            // No package name is set, so the Android parameters apply to the app creating the
            // link.
            DynamicLink.AndroidParameters.Builder androidBuilder=new DynamicLink.AndroidParameters.Builder();

            inviteLink.setAndroidParameters(androidBuilder.build());


            // iOS parameters are added only when an iOS client id is set, but they are built from
            // the bundle id.
            if(bean.getIosClientId()!=null){

                DynamicLink.IosParameters.Builder iosBuilder =new DynamicLink.IosParameters.Builder(bean.getIosBundleId());

                inviteLink.setIosParameters(iosBuilder.build());

            }

            DynamicLink dynamicLink=inviteLink.buildDynamicLink();

            Uri link=dynamicLink.getUri();


            builder.setDeepLink(link);

            EfunLogUtil.logI("firebase deepLink:"+link.toString());
        }

        if(bean.getIosClientId()!=null){

            // Optional iOS client ID as target application on the iOS platform
            builder.setOtherPlatformsTargetApplication(
                    1,
                    bean.getIosClientId() );
        }

        // Build the intent
        Intent intent = builder.build();

        // Sent with the class request code; the result comes back through the host activity's
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);

    }


}
