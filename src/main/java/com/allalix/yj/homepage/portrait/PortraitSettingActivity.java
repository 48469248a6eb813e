/*
 * Portrait subclass of SettingActivity with no members of its own.
 */
package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.SettingActivity;

public class PortraitSettingActivity extends SettingActivity {
}
