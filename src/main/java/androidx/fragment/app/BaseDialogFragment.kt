/*
 * Guards both show paths of DialogFragment against showing again while the dialog is still up.
 * When showing throws, it resets the private shown and dismissed flags, which it reads and writes
 * by reflection.
 */
package androidx.fragment.app

import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.LogUtil

open class BaseDialogFragment: DialogFragment() {

    /**
     * 已显示且未关闭时不重复显示，显示时的异常会被忽略
     */
    override fun show(manager: FragmentManager, tag: String?) {
        LogUtil.d(this::class.java.simpleName, "show: ${flag("mDismissed")}")
        // mShownByMe true with mDismissed false means an earlier show took effect and no dismiss
        // has followed, so this call is dropped.
        if (flag("mShownByMe") && !flag("mDismissed")) {
            return
        }
        try{
            super.show(manager, tag)
        }catch (e: Exception){
            e.printStackTrace()
            // Resetting both flags after a failed show lets a later show pass the guard above.
            setFlag("mDismissed", true)
            setFlag("mShownByMe", false)
        }
    }

    /**
     * 已显示且未关闭时不重复显示，返回 -1；显示时的异常会被忽略
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return if (flag("mShownByMe") && !flag("mDismissed")) {
            return -1
        }else{
            try{
                super.show(transaction, tag)
            }catch (e: Exception){
                e.printStackTrace()
                setFlag("mDismissed", true)
                setFlag("mShownByMe", false)
                -1
            }
        }
    }

    // DialogFragment keeps these two flags private since fragment 1.3: read them by reflection.
    private fun flag(name: String) =
        DialogFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.getBoolean(this)

    /**
     * Writes the same field that flag reads. It is looked up on DialogFragment itself because
     * getDeclaredField only finds fields declared on that exact class.
     */
    private fun setFlag(name: String, value: Boolean) =
        DialogFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(this, value)

    fun showToast(msg: String){
        AppUtil.showToast(msg)
    }
}
