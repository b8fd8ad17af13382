/*
 * Posts a new comment with images: fields and files are logged, then sent to the
 * comment-with-image endpoint through UploadHelper.uploadAllWithImage. A "success" reply with a
 * "comment" object is parsed into CommentInfo and handed to the callback. A "logout" reply clears
 * the stored login, and that, any other result, a missing comment object, a null reply or a failed
 * upload all end in the fail callback. A null callback is skipped.
 */
package com.dalvetor.project.utils.file.upload;

import android.content.Context;

import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.parse.JsonParser;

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
		 // Both maps are written whole to the debug log through their toString.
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
							// The object is turned back into text because JsonParser.parseObject
							// takes a string.
							CommentInfo resultCommentInfo = (CommentInfo) JsonParser.parseObject(commentJsonObject.toString(), CommentInfo.class);
							if(callBack != null){
								callBack.onUploadNewCommentWithImageSuccess(resultCommentInfo);
							}
						}else{
							 // A success reply without a comment object is treated as failure.
							 if(callBack != null){
									callBack.onUploadNewCommentWithImageFail();
							 }
						}
					}else if("logout".equals(result)){
						// The login has expired: it is cleared, as the app's other requests do.
						MasterManager.getInteractor().cleanMaster();
						if(callBack != null){
							callBack.onUploadNewCommentWithImageFail();
						}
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
				// A failed upload drops the reply body; the caller gets no detail.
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
