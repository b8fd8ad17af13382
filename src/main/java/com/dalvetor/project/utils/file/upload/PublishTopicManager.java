/*
 * Publishes a user post: form fields and image files go to the user-post endpoint through
 * UploadHelper.uploadAllWithImage, and the reply becomes a success or failure callback. Only a
 * "success" result counts as success; a "logout" result also clears the stored login through
 * MasterManager. Any other result, a null reply or a failed upload reports failure.
 */
package com.dalvetor.project.utils.file.upload;

import android.content.Context;

import com.dalvetor.project.model.interactors.impl.MasterManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public class PublishTopicManager {
    /**
     * Tells the caller whether publishing worked; failure carries no reason.
     */
    public interface IonUploadTopicCallback{
   	 public void onUploadTopicSuccess();
   	 
   	 public void onUploadTopicFail();
    }
    
    
	 public static void publishTopic(final Context context,Map<String, String> mapParams,Map<String, File> files, final IonUploadTopicCallback callback) throws FileNotFoundException {
	        UploadHelper.uploadAllWithImage("http://app.shop-portal.example/userpubinfoapp/androiduserpubinfo", mapParams, files, new UploadHelper.IonUploadFileCallback() {
	            @Override
	            public void onUploadFileSuccess(JSONObject jsonObject) {
	            	if(jsonObject != null){
	    				String result = jsonObject.optString("result");
	    				if("success".equals(result)){
	    					 if(callback != null){
								 callback.onUploadTopicSuccess();
							 }
	    				}else if("logout".equals(result)){
	    					 // A "logout" reply clears the stored login before failure is
	    					 // reported.
	    					 MasterManager.getInteractor().cleanMaster();
	    					 if(callback != null){
								 callback.onUploadTopicFail();
							 }
	    					
	    				}else{
	    					 // Any other result, including a missing one read as an empty string,
	    					 // is failure.
	    					 if(callback != null){
								 callback.onUploadTopicFail();
							 }
	    				}
	    			}else{
	    				 if(callback != null){
							 callback.onUploadTopicFail();
						 }
	    			}
	            }
	            
	            @Override
	            public void onUploadFileFail(JSONObject jsonObject) {
	            	 if(callback != null){
						 callback.onUploadTopicFail();
					 }
	            }
	            
	            @Override
	            public void onProgress(int rate) {
	            }
	        });
	    }
}
