/*
 * Portrait subclass of ExtendActivity that adds nothing and inherits all of its behavior.
 */
package com.allalix.yj.homepage.portrait;

import com.allalix.yj.homepage.ExtendActivity;

public class PortraitExtendActivity extends ExtendActivity {
}
