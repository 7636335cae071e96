/*
 * Wraps one SelfAnalytics instance and its EventRecorder in a lazily created singleton, alongside
 * static A/B test state. The shared maps GROUP_MAP, REAL_TIME_MAP and AB_TEST_MAP feed
 * checkRealTime and updateUserGroup, which store their results in mRealTimeReport and
 * mUserGroupJson. sendEvent attaches both results to every recorded event. The static senders do
 * nothing until getInstance has created the instance. Login tracking throttles "reach" events with
 * a static timestamp.
 */
package com.action.hero.spin.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.util.ConfigKeys;

import kit.core.analytics.EventRecorder;
import kit.core.analytics.SelfAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

  private static AnalyticsHelper sInstance;

  public static final HashMap<String, UserGroup> GROUP_MAP = new HashMap<>();
  public static final HashMap<String, Integer> REAL_TIME_MAP = new HashMap<>();
  /**
   * Keyed by test id, as getTestUserGroup looks it up; only lists that contain 12 affect real-time
   * reporting and group lookup.
   */
  private static final HashMap<String, List<Integer>> AB_TEST_MAP = new HashMap<>();
  public static boolean mRealTimeReport = checkRealTime();
  public static JSONArray mUserGroupJson = updateUserGroup();

  private SelfAnalytics mSelfAnalytics;
  private EventRecorder mRecorder;
  private Context mContext;

  /**
   * Milliseconds of the last "reach" event. Starting at 0 makes the first login after process
   * start always send one.
   */
  public static long send_reach_analytics_lasttime = 0;



  private AnalyticsHelper(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context cannot be null");
    }
    // Uses the same app id "219" and ConfigKeys.sdkKey that the ad log path relies on.
    mSelfAnalytics = SelfAnalytics.newInstance(
            context,
            "219",
            ConfigKeys.sdkKey,
            null);
    mRecorder = mSelfAnalytics.getRecorder();
    mSelfAnalytics.setDebug(false);
  }

  /**
   * True only if some test list contains 12 and some REAL_TIME_MAP value is 1. The two checks are
   * independent, so the matching value need not belong to the same test.
   */
  public static boolean checkRealTime() {
    if (AB_TEST_MAP.size() > 0) {
      Set<Entry<String, List<Integer>>> entryset = AB_TEST_MAP.entrySet();
      for(Entry<String, List<Integer>>  entry : entryset) {
        List<Integer> testgroups = entry.getValue();
        if (testgroups != null && testgroups.size() > 0) {
          if (testgroups.contains(12) && REAL_TIME_MAP.containsValue(1)) {
            mRealTimeReport = true;
            return mRealTimeReport;
          }
        }
      }
    }
    mRealTimeReport = false;
    return mRealTimeReport;
  }

  public static AnalyticsHelper getInstance(Context context) {
    // Locks on SelfAnalytics.class, so creation is serialized with any other code that
    // synchronizes on that class; a null context makes the constructor throw.
    synchronized (SelfAnalytics.class) {
      if (sInstance == null) {
        sInstance = new AnalyticsHelper(context);
        sInstance.mContext = context.getApplicationContext();
      }
      return sInstance;
    }
  }

  /**
   * Compares year and day of year in the default time zone. For example, 23:59 and 00:01 the next
   * day give false although they are two minutes apart.
   */
  public static boolean isSameDay(long old, long time) {
    try {
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(old));
      Calendar other = Calendar.getInstance();
      other.setTime(new Date(time));
      return (cal.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
              cal.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR));
    } catch (Exception e) {
      return false;
    }
  }

  private static boolean mustSendActiveAnalytic() {
    long time = System.currentTimeMillis();
    long delta = time - send_reach_analytics_lasttime;
    // Example: last reach at 09:00 and now 09:05 on the same day gives false; 09:11 gives true,
    // and so does any time after midnight.
    return delta > 10 * 60 * 1000
            || !isSameDay(time, send_reach_analytics_lasttime);
  }

  public static void sendEvents(String category, String action, String label){
    // Reads the singleton without creating it, so events sent before getInstance are dropped
    // without notice.
    AnalyticsHelper analyticsHelper = sInstance;
    if (analyticsHelper != null) {
      analyticsHelper.sendEvent( category, action, label);
    }
  }

  public static void sendNotificationShowAnalytics(Context context, String category, String action){
    if (context == null){
      return;
    }
    try {
      // Creates the singleton if needed. Events go in with "notification_show" as the category,
      // the caller's category as the action and the caller's action as the label.
      AnalyticsHelper.getInstance(context).sendEvent("notification_show",category, action);
    } catch (Exception e) {

    }
  }

  public static void sendRealTimeEvents(String category, String action, String label){
    AnalyticsHelper analyticsHelper = sInstance;
    if (analyticsHelper != null) {
      analyticsHelper.sendEvent( category, action, label, true);
    }
  }

  /**
   * Rebuilds one {testid, group, realtime} object per non-null GROUP_MAP entry. An empty map, or
   * one with only null entries, stores and returns null.
   */
  public static JSONArray updateUserGroup(){
    if (GROUP_MAP.size() > 0) {
      JSONArray jsonArray = new JSONArray();
      Set<Entry<String, UserGroup>> entryset = GROUP_MAP.entrySet();
      for(Entry<String, UserGroup>  entry : entryset) {
        JSONObject temp = new JSONObject();
        UserGroup ug = entry.getValue();
        if (ug != null) {
          try {
            temp.put("testid", entry.getKey());
            temp.put("group", ug.group);
            temp.put("realtime", ug.realtime);
          } catch (JSONException e) {
          }
          jsonArray.put(temp);
        }
      }
      if (jsonArray.length() > 0){
        mUserGroupJson = jsonArray;
      } else {
        mUserGroupJson = null;
      }
    } else {
      mUserGroupJson = null;
    }
    return mUserGroupJson;
  }


  /**
   * Returns the group only when the test's list contains 12 and GROUP_MAP holds a non-null entry
   * for it; otherwise returns null.
   */
  public static String getTestUserGroup(String testid){
    if (TextUtils.isEmpty(testid)){
      return null;
    }
    if (AB_TEST_MAP.size() > 0) {
      if (AB_TEST_MAP.containsKey(testid)){
        List<Integer> testgroups = AB_TEST_MAP.get(testid);
        if (testgroups != null && testgroups.size() > 0) {
          if (testgroups.contains(12)) {
            if (GROUP_MAP.containsKey(testid)){
              UserGroup ug = GROUP_MAP.get(testid);
              if (ug != null) {
                return ug.group;
              }
            }
          }
        }
      }

    }
    return null;
  }

  /**
   * Construction does not start SelfAnalytics; this call does.
   */
  public void init() {
    if (mSelfAnalytics == null) {
      return;
    }
    mSelfAnalytics.start();
  }

  public void sendBasicAnalytics(String eventName) {
    if (mRecorder == null) {
      return;
    }
    mRecorder.recordBasic(eventName);
  }

  public void sendEvent(String category, String action, String label) {
    sendEvent(category, action, label, false);
  }

  /**
   * When the throttle allows it, "reach" is recorded before "login".
   */
  public void sendLoginAnalytics() {
    if (mustSendActiveAnalytic()) {
      sendReachAnalytics();
    }
    sendBasicAnalytics("login");
  }

  public void sendReachAnalytics() {
    sendBasicAnalytics("reach");
    // The timestamp moves forward on direct calls too, which resets the login throttle.
    send_reach_analytics_lasttime = System.currentTimeMillis();
  }

  public void sendView(String name) {
    if (mRecorder == null) {
      return;
    }
    mRecorder.recordView(name);
  }

  /**
   * Pushes the current group JSON before each event. The event is real-time when either the global
   * flag or the caller asks for it.
   */
  private void sendEvent(String category, String action, String label, boolean realTime) {
    if (mRecorder == null) {
      return;
    }
    mSelfAnalytics.setUserGroups(mUserGroupJson);
    mRecorder.recordEvent(category, action, label, mRealTimeReport || realTime);
  }
}
