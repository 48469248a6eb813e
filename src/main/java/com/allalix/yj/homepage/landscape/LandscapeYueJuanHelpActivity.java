/*
 * Landscape subclass of YueJuanHelpActivity with no members of its own.
 */
package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.YueJuanHelpActivity;

public class LandscapeYueJuanHelpActivity extends YueJuanHelpActivity {
}
