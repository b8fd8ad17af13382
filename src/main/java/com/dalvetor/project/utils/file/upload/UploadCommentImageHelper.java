package com.dalvetor.project.utils.file.upload;

import android.content.Context;

import com.dalvetor.project.db.MatserInfo;
import com.dalvetor.project.domain.home.CommentInfo;
import com.dalvetor.project.manager.account.AccountLoginManager;
import com.dalvetor.project.utils.account.AutoLoginUtil;
import com.dalvetor.project.utils.common.LogUtil;
import com.dalvetor.project.utils.parse.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public class UploadCommentImageHelper {

	
	 public interface IonUploadNewCommentWithImageCallBack{
		 public void onUploadNewCommentWithImageSuccess(CommentInfo resultCommentInfo);
		
		 public void onUploadNewCommentWithImageFail();
	 }
	 
	 public static void uploadNewCommentWithImage(final Context context,final Map<String, String> mapParams,final Map<String, File> files,final IonUploadNewCommentWithImageCallBack callBack) throws FileNotFoundException {
		 LogUtil.d("uploadNewCommentWithImage->mapParams___>"+mapParams);
		 LogUtil.d("uploadNewCommentWithImage->files>"+files);
		 UploadHelper.uploadAllWithImage("http://app.shop-portal.example/vcommentsapp/addcommentimg", mapParams, files, new UploadHelper.IonUploadFileCallback() {
			
			@Override
			public void onUploadFileSuccess(JSONObject jsonObject) {
				if(jsonObject != null){
					String result = jsonObject.optString("result");
					if("success".equals(result)){
						JSONObject commentJsonObject = jsonObject.optJSONObject("comment");
						if(commentJsonObject != null){
							CommentInfo resultCommentInfo = (CommentInfo) JsonParser.parseObject(commentJsonObject.toString(), CommentInfo.class);
							if(callBack != null){
								callBack.onUploadNewCommentWithImageSuccess(resultCommentInfo);
							}
						}else{
							 if(callBack != null){
									callBack.onUploadNewCommentWithImageFail();
							 }
						}
					}else if("logout".equals(result)){
						AutoLoginUtil.autoAccountLogin(context, new AccountLoginManager.IAccountLoginCallback() {
							
							@Override
							public void onAccountLoginSuccess(MatserInfo matserInfo) {
								try {
									uploadNewCommentWithImage(context, mapParams,files, callBack);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onAccountLoginFail(String erroMessage) {
								
							}
						});
					}else{
						 if(callBack != null){
								callBack.onUploadNewCommentWithImageFail();
						 }
					}
				}else{
					 if(callBack != null){
							callBack.onUploadNewCommentWithImageFail();
					 }
				}
			}
			
			@Override
			public void onUploadFileFail(JSONObject jsonObject) {
				if(callBack != null){
					callBack.onUploadNewCommentWithImageFail();
				}
			}

			@Override
			public void onProgress(int rate) {
				
			}
		}); 
	}
}
