package com.dalvetor.project.model.entity

/**
 * 首页（以及俱乐部、专题页）列表中的一行：一个推荐栏目及其内容。srcType 是行类型，见 HomeRecycleAdapter。
 * list takes any PromoItem kind (sliders, nav bars, live rooms, weather).
 */
class IndexItem @JvmOverloads constructor(
    var appLink: String? = null,    // “更多”的链接
    var id: String? = null,
    var srcType: Int = 0,
    var label: String? = null       // 栏目名（日期行为日期）
) {
    var icon: String? = null
    var list: List<PromoItem>? = null
    var extra: Any? = null          // 本地附带的数据，如 ArticleInfo
}
