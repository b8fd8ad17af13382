package com.dalvetor.project.utils

import java.util.regex.Pattern

object StringUtil {

    fun removeH5Tag(content: String?): String {
        // Null or empty input gives "".
        if (content.isNullOrEmpty()) {
            return ""
        }
        // Removes tags, newlines and &nbsp; only; other entities such as &amp; stay.
        val pattern = "<[^>]*>|\\n|&nbsp;" // 去除<>和\n以及html转义字符&nbsp;
        val p: Pattern = Pattern.compile(pattern)
        val m = p.matcher(content)
        return m.replaceAll("") ?: ""
    }
}
