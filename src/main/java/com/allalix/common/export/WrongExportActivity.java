/*
 * Opens a screen that hosts a WrongExportFragment in the portrait layout, passing the url given to
 * start as the fragment's "url" argument.
 */
package com.allalix.common.export;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allalix.common.R;
import com.allalix.common.base.BaseActivity;

public class WrongExportActivity extends BaseActivity {
  public static final String KEY_URL = "key_url";

  public static void start(String url, Context context) {
    Intent intent = new Intent(context, WrongExportActivity.class);
    intent.putExtra(KEY_URL, url);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_export_wrong);
    // When the activity is recreated, the fragment manager restores the earlier fragment, so
    // adding another here would duplicate it.
    if (savedInstanceState != null) {
      return;
    }

    String url = getIntent().getStringExtra(KEY_URL);


    WrongExportFragment wrongExportFragment = new WrongExportFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    wrongExportFragment.setArguments(bundle);

    getSupportFragmentManager().beginTransaction().add(R.id.llContainer, wrongExportFragment).commitAllowingStateLoss();
  }
}
