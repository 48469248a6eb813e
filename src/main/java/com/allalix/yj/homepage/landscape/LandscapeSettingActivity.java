/*
 * Landscape subclass of SettingActivity with no members of its own, so it behaves exactly like its
 * parent.
 */
package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.SettingActivity;

public class LandscapeSettingActivity extends SettingActivity {
}
