package com.dalvetor.project.model.http;

import com.android.volley.VolleyError;

/**
 * 需要升级
 * */
public class UpgradeError extends VolleyError {
}
