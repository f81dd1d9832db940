package cn.torvidex.support.utils;

import cn.torvidex.support.context.Context;

import java.util.Locale;

/**
 * Static lookups through the message source that Context returns. Overloads without a default
 * message pass the key itself as the default.
 */
public class MessageUtils {
	
	
	/**
	 * 根据key选取消息
	 * @param key
	 * @param locale
	 * @return
	 */
	public static String getMessage(String key , Locale locale){
		// A bare null matches the Object[] overload as the more specific one, so this passes a
		// null arguments array, not an array holding null.
		return getMessage(key , null , locale);
	}
	/**
	 * 根据key选取消息
	 * @param key
	 * @param argument
	 * @param locale
	 * @return
	 */
	public static String getMessage(String key , Object argument , Locale locale){
		return getMessage(key , new Object[]{argument} , key , locale);
	}
	/**
	 * 根据key选取消息
	 * @param key
	 * @param argument
	 * @param defaultMessage
	 * @param locale
	 * @return
	 */
	public static String getMessage(String key , Object argument , String defaultMessage , Locale locale){
		return getMessage(key ,new Object[]{argument} , defaultMessage , locale);
	}
	/**
	 * 根据key选取消息
	 * @param key
	 * @param arguments
	 * @param locale
	 * @return
	 */
	public static String getMessage(String key , Object[] arguments , Locale locale){
		return getMessage(key , arguments , key , locale);
	}
	/**
	 * 根据key选取消息
	 * @param key
	 * @param arguments
	 * @param defaultMessage
	 * @param locale
	 * @return
	 */
	public static String getMessage(String key , Object[] arguments , String defaultMessage ,Locale locale){
		return Context.getMessageSource().getMessage(key , arguments , defaultMessage , locale);
	}
	
}
