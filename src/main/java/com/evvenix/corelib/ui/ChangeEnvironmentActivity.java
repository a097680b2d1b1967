/*
 * Lets the user pick one of three API environments, stored as the codes "0", "1" and "2", and then
 * restart the app against it. initViews shows the current code from ConfigDefine and wires a radio
 * group whose selection sets api_type. Tapping the change view opens a confirmation dialog only
 * once a code is chosen. On confirmation the code is written to the "API_TYPE" preferences, caches
 * and the user session are cleared, a restart of the splash activity is scheduled when one is
 * registered, and BaseActivity.exit is called. A separate row edits URLHelper.SERVER_API_URL in
 * place without any restart.
 */
package com.evvenix.corelib.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvenix.ConfigDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.Params;
import com.evvenix.corelib.R;
import com.evvenix.push.PushHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;

public class ChangeEnvironmentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ISimpleDialogListener {

  private RadioGroup change_enviro_radiogroup;
  /**
   * Code picked in the radio group; it stays null until a button is checked, and onClick uses that
   * to refuse to open the dialog.
   */
  private String api_type;
  private TextView change, current_environment;
  private LinearLayout url_layout;
  private String old_api_type;
  private String textContent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.change_enviroment));
    setContentView(R.layout.activity_change_enviroment);
    setActionBar();
    initViews();
  }

  private void initViews() {
    old_api_type = ConfigDefine.getAPI_TYPE();
    change = (TextView) findViewById(R.id.change);
    current_environment = (TextView) findViewById(R.id.current_environment);
    // Maps the stored code to its label: "0" is the test, "1" the prepare and "2" the formal
    // environment string.
    if ("0".equals(old_api_type)) {
      textContent = getResources().getString(R.string.test_enviro);
    } else if ("1".equals(old_api_type)) {
      textContent = getResources().getString(R.string.prepare_enviro);
    } else if ("2".equals(old_api_type)) {
      textContent = getResources().getString(R.string.formal_enviro);
    }
    current_environment.setText(getResources().getString(R.string.current_enviro) + textContent);
    change.setOnClickListener(this);
    change_enviro_radiogroup = (RadioGroup) findViewById(R.id.change_enviro_radiogroup);
    url_layout = (LinearLayout) findViewById(R.id.url_layout);
    change_enviro_radiogroup.setOnCheckedChangeListener(this);
    initUrls();
  }

  private void initUrls() {
    // Inflated with a null parent, so the row gets its layout params when addView attaches it to
    // url_layout below.
    View view = LayoutInflater.from(this).inflate(R.layout.enviroment_url_item_layout, null);
    TextView name = (TextView) view.findViewById(R.id.url_name);
    final EditText url = (EditText) view.findViewById(R.id.url);
    Button change = (Button) view.findViewById(R.id.change);

    name.setText("server url");
    url.setText(URLHelper.SERVER_API_URL);

    change.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Replaces the static URL for the running process only; nothing in this listener persists
        // it.
        URLHelper.SERVER_API_URL = url.getText().toString();
        ToastUtil.showToast(ChangeEnvironmentActivity.this, "修改成功");
      }
    });

    url_layout.addView(view);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        ActivityUtils.goBack(this);
        break;

      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.change) {
      if (TextUtils.isEmpty(api_type)) {
        ToastUtil.showToast(this, "请选择切换版本！");
      } else {
        // Reached only with a chosen code; confirming continues in onPositiveButtonClicked.
        SimpleDialogFragment.createBuilder(this, this.getSupportFragmentManager()).setMessage(R.string.change_environment_talk).setPositiveButtonText(R.string.positive_button).setNegativeButtonText(R.string.cancel)
            .setNeutralButtonText("").show();
      }
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other checked id leaves api_type unchanged.
    if (checkedId == R.id.enviro_id_01) {
      api_type = "0";
    } else if (checkedId == R.id.enviro_id_02) {
      api_type = "1";
    } else if (checkedId == R.id.enviro_id_03) {
      api_type = "2";
    }

  }

  @Override
  public void onPositiveButtonClicked(int requestCode, Params params) {
    SharedPreferences sp = getSharedPreferences("API_TYPE", MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("api_type", api_type);
    // commit writes synchronously, so the new code is saved before the process is torn down below.
    editor.commit();

    FileUtils.cleanCaches(this);
    logout();
    if (BaseApplication.splashClass != null) {
      Intent mainIntent = new Intent(BaseApplication.mContext, BaseApplication.splashClass);
      // Android 12 and later require a mutability flag on PendingIntent, so FLAG_IMMUTABLE is
      // passed from API 23 on.
      PendingIntent restartIntent = PendingIntent.getActivity(BaseApplication.mContext, 0, mainIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
      AlarmManager mgr = (AlarmManager) BaseApplication.mContext.getSystemService(Context.ALARM_SERVICE);
      // An RTC alarm at the current wall-clock time plus 1000 ms relaunches the splash screen one
      // second after exit runs.
      mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
    }

    BaseActivity.exit();

  }

  /**
   * Cancelling does nothing, so the chosen code stays in api_type for a later confirmation.
   */
  @Override
  public void onNegativeButtonClicked(int requestCode, Params params) {

  }

  @Override
  public void onNeutralButtonClicked(int requestCode, Params params) {

  }

  /**
   * The push alias is unbound with the user id read before the session helper's logout runs; the
   * activity then finishes with RESULT_OK.
   */
  private void logout() {
    PushHelper.unBindAlias(this, AppEngine.getInstance().getUserInfoHelper().getUserId());
    AppEngine.getInstance().getUserInfoHelper().logout();
    new ShareManager(this).clearInfo();
    AppEngine.mFacePackageListBean = null;
    FileUtils.cleanCaches(this);
    AppEngine.getInstance().getTopicHelper().logoutIM();
    setResult(RESULT_OK);
    finish();
  }

}
