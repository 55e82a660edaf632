// Stand-in for ijkplayer's data source interface (tv.danmaku.ijk.media.player.misc.IMediaDataSource),
// which no registry serves (the player itself is native).
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
