/*
 * Mutable holder for one A/B test assignment: the group name and realtime flag that
 * AnalyticsHelper.updateUserGroup writes into its JSON array.
 */
package com.action.hero.spin.analytics;

public class UserGroup {
  public String group;
  public int realtime;
}
