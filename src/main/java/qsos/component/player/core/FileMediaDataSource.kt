/*
 * Lets ijkplayer read a local file at any position. The file is opened read-only, and its length
 * is cached when the object is built.
 */
package qsos.component.player.core

import java.io.File
import java.io.RandomAccessFile

import tv.danmaku.ijk.media.player.misc.IMediaDataSource

class FileMediaDataSource(file: File) : IMediaDataSource {
    private var mFile: RandomAccessFile?
    private var mFileSize: Long = 0
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // Seeks only when the pointer differs, so reads that follow on one after another skip the
        // seek.
        if (mFile!!.filePointer != position) mFile!!.seek(position)
        // RandomAccessFile.read returns -1 at end of file.
        return if (size == 0) 0 else mFile!!.read(buffer, offset, size)
    }

    override fun getSize(): Long {
        return mFileSize
    }

    override fun close() {
        mFileSize = 0
        mFile!!.close()
        mFile = null
    }

    init {
        mFile = RandomAccessFile(file, "r")
        mFileSize = mFile!!.length()
    }
}
