package com.allalix.latex

/**
 * 解析Latex公式的结果。
 */
interface Latex {
    /**
     * Latex公式类型，共有4种类型枚举值 [LatexType]。
     */
    val type: LatexType
    /**
     * Latex公式内容。
     * 类型不是[LatexType.TEXT]时，content存放图片地址。
     * 类型为[LatexType.TEXT]时，content存放文本内容。
     */
    val content: String
    /**
     * 公式内容是图片时的图片宽度。
     */
    val width: Int

    /**
     * 公式内容是图片时的图片高度。
     */
    val height: Int
}
