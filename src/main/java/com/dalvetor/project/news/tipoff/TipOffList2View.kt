package com.dalvetor.project.news.tipoff

/**
 * Callbacks the list presenter uses to ask the screen to redraw or show messages.
 */
interface TipOffList2View {

    /**
     * 加载列表UI展示
     * @param success
     * @param end
     */
    fun updateTipOffListUi(success: Boolean, end : Boolean)

    /**
     * 移除Item后的列表UI展示
     * @param size
     */
    fun updateTipOffRemovedListUi(size : Int)

    /**
     * 刷新完成
     */
    fun refreshComplete()

    /**
     * 提示信息
     */
    fun onMessage(message : String?)

}
