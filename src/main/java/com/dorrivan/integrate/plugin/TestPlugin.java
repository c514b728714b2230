/*
 * Serves as a sample PluginInterface that writes one log line under the DYB_SDK tag for every
 * callback except onEnterGame, ignoring all arguments. Its implicit public no-argument constructor
 * lets PluginManager instantiate it by reflection when an entry's className names it.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class TestPlugin implements PluginInterface {
	private static final String tag = "DYB_SDK";

	@Override
	public void onInit(Activity activity, Map<String, String> configs) {
		Log.i(tag, "TestPlugin init");

	}

	@Override
	public void onResume() {
		Log.i(tag, "TestPlugin onResume");

	}


	@Override
	public void onPaySucess(PluginPayParams payParams) {
		Log.i(tag, "TestPlugin onPaySuccess");

	}

	@Override
	public void onPause() {
		Log.i(tag, "TestPlugin onPause");

	}

	@Override
	public void onRegister() {
		Log.i(tag, "TestPlugin onRegister");

	}

	@Override
	public void onCreateOrder(PluginPayParams payParams) {
		Log.i(tag, "TestPlugin onCreateOrder");

	}

	@Override
	public void onLoginSuccess(String uid) {
		Log.i(tag, "TestPlugin onLoginSuccess");

	}

	@Override
	public void onLogoutSuccess() {
		Log.i(tag, "TestPlugin onLogoutSuccess");
	}

	/**
	 * Left empty, so entering the game logs nothing, unlike the other events.
	 */
	@Override
	public void onEnterGame(PluginRoleParams roleParams) {

	}

	@Override
	public void onRoleCreate(PluginRoleParams roleParams) {
		Log.i(tag, "TestPlugin onRoleCreate");

	}

	@Override
	public void onRoleUpgrade(PluginRoleParams roleParams) {

		Log.i(tag, "TestPlugin onRoleUpgrade");

	}

	@Override
	public void onExitApp() {

		Log.i(tag, "TestPlugin onExitApp");

	}

}
