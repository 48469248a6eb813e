/*
 * Portrait subclass of YueJuanHelpActivity with no members of its own.
 */
package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.YueJuanHelpActivity;

public class PortraitYueJuanHelpActivity extends YueJuanHelpActivity {
}
