/*
 * AES helpers that encrypt UTF-8 text to Base64 and decrypt it back. Both build the key from a
 * caller string that is cut or padded to 24 characters, so the same key string must be used for
 * both directions.
 */
package com.dalvetor.project.model.http;

import android.util.Log;

import com.dalvetor.project.model.utils.common.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class AesUtil {

	public AesUtil() {
	}
	public static final String SEED="dalvetor_wjzp_gz";
	/**
	 * 生成加密的key：超过24位截断，10到24位用SEED补足24位
	 * @param key
	 * @return
	 */
	private static SecretKey generatorSecretKey(String key) throws Exception{
		// A null key throws NullPointerException here. Examples: 30 characters keep the first 24;
		// 12 characters get the first 12 characters of SEED appended; exactly 24 are used
		// unchanged; fewer than 10 throw.
		StringBuilder sb=new StringBuilder(key);
		String result;
		if(sb.length()>24){
			result=sb.substring(0, 24);
		}else if(sb.length()==10){
			sb=sb.append(SEED.substring(0, 14));
			result=sb.toString();
		}else if(sb.length()<24&&sb.length()>10){
			sb = sb.append(SEED.substring(0, 24-sb.length()));
			result=sb.toString();
		}else if(sb.length()<10){
			throw new RuntimeException("key不能小于10位");
		}else{
			result=sb.toString();
		}
		LogUtil.eTJ("AES生成加密秘钥: length -> "+result.length());
		return new SecretKeySpec(result.getBytes(), "AES");

    }
	
	/**
	 * 加密
	 * @param content
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String content, String key) throws Exception{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, generatorSecretKey(key));
			byte[] result = cipher.doFinal(content.getBytes("utf-8"));
			Log.d("app", "encrypt--->"+bytes2HexString(result));
	        return Base64.encodeToString(result, Base64.DEFAULT);
	}
    public static String bytes2HexString(byte[] bytes){
    	String ret="";
    	for (int i = 0; i < bytes.length; i++) {     
    	      // Masking with 0xFF avoids sign extension, and one-digit results get a leading zero,
    	      // so byte -1 becomes FF and byte 10 becomes 0A. An empty array returns an empty
    	      // string.
    	      String hex = Integer.toHexString(bytes[i] & 0xFF);     
    	      if (hex.length() == 1) {     
    	        hex = '0' + hex;     
    	      }     
    	      ret += hex.toUpperCase();     
    	    }   
    	    return ret;   
    }
	
	/**
	 * 解密
	 * @param content
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String content,String key)throws Exception{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, generatorSecretKey(key));
			byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
	        return new String(result, "utf-8");
    }
}
