/*
 * Holds the preferences file name and key strings, each key carrying a KEY_ prefix.
 */
package com.ixraren.vas.guessvideo.config;

public class PrefKeys
{
  /**
   * These fields are static but not final, so a reassignment anywhere changes the value every
   * later reader sees, and none of them is a compile-time constant.
   */
  public static String PREF_NAME = "GuessVideoSp";
  public static String GOLD = "KEY_GOLD";
  public static String AUTO_PLAY = "KEY_AUTO_PLAY";
  public static String NEW_USER = "KEY_NEWUSER";
  public static String LAST_LEVEL = "KEY_LASTLEVEL";
  public static String EARN_APP_ID = "KEY_EARN_APPID";
  public static String TIDBIT_ID = "KEY_TIDBIT_ID";
  public static String INTRODUCTION_ID = "KEY_INTRODUCTION_ID";
  public static String LOAD_DAY = "KEY_LOADDAY";
  public static String LEVEL_PASSED = "KEY_LEVEL_PASSED";
  public static String SHARE_SPECIAL = "KEY_SHARE_SPECIAL";
  public static String SHARE_NUM = "KEY_SHARE_NUM";
  public static String SOUND_OPEN = "KEY_SOUND_ISOPEN";
  public static String SOUND_VOICE = "KEY_SOUND_VOICE";
  public static String DEFEAT = "KEY_DEFEAT";
  public static String NOTIF = "KEY_NOTIF";
  public static String UPDATE = "KEY_UPDATE";

}
