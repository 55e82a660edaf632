/*
 * Lists six aspect-ratio modes for drawing video in a view. Each constant's value holds a readable
 * description of how the picture is scaled, cropped or stretched.
 */
package qsos.component.player.core

/**
 * value is a var, so a change to one constant's text is seen everywhere that constant is used.
 */
enum class ARTypeEnum(var value: String) {
    /**
     * 可能会剪裁,保持原视频的大小，显示在中心,当原视频的大小超过view的大小超过
     * 部分裁剪处理
     */
    AR_ASPECT_FIT_PARENT("可能会剪裁,保持原视频的大小，显示在中心,当原视频的大小超过view的大小超过部分裁剪处理"),
    /**
     * 可能会剪裁,等比例放大视频，直到填满View为止,超过View的部分作裁剪处理
     */
    AR_ASPECT_FILL_PARENT("可能会剪裁,等比例放大视频，直到填满View为止,超过View的部分作裁剪处理"),
    /**
     * 将视频的内容完整居中显示，如果视频大于view,则按比例缩视频直到完全显示在view中
     */
    AR_ASPECT_WRAP_CONTENT("将视频的内容完整居中显示，如果视频大于view,则按比例缩视频直到完全显示在view中"),
    /**
     * 不剪裁,非等比例拉伸画面填满整个View
     */
    AR_MATCH_PARENT("不剪裁,非等比例拉伸画面填满整个View"),
    /**
     * 不剪裁,非等比例拉伸画面到16:9,并完全显示在View中
     */
    AR_16_9_FIT_PARENT("不剪裁,非等比例拉伸画面到16:9,并完全显示在View中"),
    /**
     * 不剪裁,非等比例拉伸画面到4:3,并完全显示在View中
     */
    AR_4_3_FIT_PARENT("不剪裁,非等比例拉伸画面到4:3,并完全显示在View中")
}
