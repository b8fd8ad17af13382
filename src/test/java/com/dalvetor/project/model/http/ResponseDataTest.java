/*
 * Feeds ResponseData.create hand-written JSON answers and checks the code, message and result it
 * exposes, including how results that are not objects get wrapped. It also checks how createError
 * maps Volley errors to negative codes. Finally it checks which string resource
 * createTipStringByError picks, including for a null error.
 */
package com.dalvetor.project.model.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the app reads the server's {code, message, result} answers and turns failures into tips. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDataTest {

    @Test
    public void readsSuccessObjectArrayAndPlainResults() throws Exception {
        // An object result is exposed as that same object.
        ResponseData object = ResponseData.create(new JSONObject("{\"code\":0,\"message\":\"ok\",\"result\":{\"id\":7}}"));
        assertEquals(ResponseData.Code.SUCCESS, object.getCode());
        assertEquals("ok", object.getMsg());
        assertEquals(7, object.getResult().getInt("id"));

        // An array result comes back wrapped in an object under the key "array".
        ResponseData array = ResponseData.create(new JSONObject("{\"code\":0,\"message\":\"\",\"result\":[1,2]}"));
        assertEquals(2, array.getResult().getJSONArray("array").length());

        // A plain value is wrapped under the key "result".
        ResponseData plain = ResponseData.create(new JSONObject("{\"code\":0,\"message\":\"\",\"result\":\"token\"}"));
        assertEquals("token", plain.getResult().getString("result"));
    }

    @Test
    public void keepsErrorCodesAndTreatsAnAnswerWithoutMessageAsBroken() throws Exception {
        // A non-zero code and its message are kept as sent.
        ResponseData error = ResponseData.create(new JSONObject("{\"code\":1003,\"message\":\"expired\"}"));
        assertEquals(1003, error.getCode());
        assertEquals("expired", error.getMsg());

        // With no message the answer counts as broken, and its code becomes -1 even though it says
        // 0.
        ResponseData broken = ResponseData.create(new JSONObject("{\"code\":0}"));
        assertEquals(-1, broken.getCode());
    }

    @Test
    public void turnsVolleyErrorsIntoCodesAndTips() {
        Context context = RuntimeEnvironment.getApplication();
        // A timeout maps to -1001 and a lost connection to -1002.
        assertEquals(-1001, ResponseData.createError(new TimeoutError()));
        assertEquals(-1002, ResponseData.createError(new NoConnectionError()));
        assertEquals(context.getString(com.dalvetor.project.R.string.timeout_error_tip),
                ResponseData.createTipStringByError(new TimeoutError(), context));
        // A null error gets the general network tip.
        assertEquals(context.getString(com.dalvetor.project.R.string.network_error_tip),
                ResponseData.createTipStringByError(null, context));
    }
}
