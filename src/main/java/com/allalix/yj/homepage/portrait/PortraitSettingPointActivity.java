/*
 * Portrait subclass of SettingPointActivity that adds nothing and inherits all of its behavior.
 */
package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.SettingPointActivity;

public class PortraitSettingPointActivity extends SettingPointActivity {
}
