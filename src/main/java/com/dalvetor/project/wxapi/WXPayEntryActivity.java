package com.dalvetor.project.wxapi;

/**
 * The screen WeChat returns to after a payment; answered as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
