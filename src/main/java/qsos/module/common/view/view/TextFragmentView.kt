/*
 * Contract for a screen that shows plain text or a file and can stop.
 */
package qsos.module.common.view.view

/**
 * 文件文档Fragment
 */
interface TextFragmentView {
    fun loadText(text: String)
    fun loadFile(filePath: String)
    fun stop()
}
