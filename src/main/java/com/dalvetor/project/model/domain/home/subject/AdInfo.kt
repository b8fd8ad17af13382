package com.dalvetor.project.model.domain.home.subject

/**
 * noShow is the only mutable field, so it can change after construction; the time and remark
 * fields are typed Any and need a type check before use.
 */
data class AdInfo(
    val advtname: String,       // 广告名称
    val createTime: Any,         // 创建时间
    val createtime: Any,         // 创建时间
    val id: String,
    val img: String,            // 图片路径
    val remark: Any,              // 备注
    val status: Int,                // 状态
    val type: Int,                  // 分类
    val updateTime: Any,        // 更新时间
    val updateTimeEnd: Any,  // 更新截止时间
    val url: String,   // 链接地址
    var noShow: Boolean,    // 是否不显示
    val closeBtn: Boolean,     // 是否显示关闭按钮
)
