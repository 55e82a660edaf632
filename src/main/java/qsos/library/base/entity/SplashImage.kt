/*
 * Mutable data holders mirror a nested splash and configuration payload. The outer class holds
 * version counters, an image and a link, plus optional app and config objects. The nested classes
 * only group fields and have no behaviour. Every field starts at 0, false or null, so callers must
 * null-check nested objects and lists before use.
 */
package qsos.library.base.entity

class SplashImage {
    var category_version: Int = 0
    var square_version: Int = 0
    var weather_version: Int = 0
    var image: String? = null
    var link: String? = null
    var app: AppBean? = null
    var config: ConfigBean? = null

    class AppBean {
        var version: Int = 0
        /**
         * Stored as an Int rather than a Boolean, with nothing here giving its values a meaning,
         * so interpreting it is left to callers.
         */
        var forced: Int = 0
        var description: String? = null
        var url: String? = null
    }

    class ConfigBean {
        var display: DisplayBean? = null
        var comment: CommentBean? = null
        var baoliao: BaoliaoBean? = null
        var weibo: WeiboBean? = null
        var url_website: String? = null
        var weibo_website: String? = null
        /**
         * Unlike the Int-based flags elsewhere in these classes, this one is a real Boolean and
         * defaults to false.
         */
        var isIs_share: Boolean = false
        var api: List<ApiBean>? = null

        class DisplayBean {
            var thumb_align: String? = null
            var headline: HeadlineBean? = null
            /**
             * MenuBean declares the same fields as HeadlineBean but is a separate type, so a value
             * of one cannot be passed where the other is expected.
             */
            var menu: List<MenuBean>? = null

            class HeadlineBean {
                var id: String? = null
                var text: String? = null
                var icon: String? = null
                var icon_gray: String? = null
                var catalog_id: String? = null
                var url: String? = null
                var position: String? = null
            }

            class MenuBean {
                var id: String? = null
                var text: String? = null
                var icon: String? = null
                var icon_gray: String? = null
                var catalog_id: String? = null
                var url: String? = null
                var position: String? = null
            }
        }

        class CommentBean {
            var isopen: Int = 0
            var islogin: Int = 0
        }

        class BaoliaoBean {
            var islogin: Int = 0
            var max_picnum: Int = 0
            var max_picsize: Int = 0
            var max_videosize: Int = 0
        }

        class WeiboBean {
            /**
             * Held as a String, not a Boolean, so any on/off check has to compare text.
             */
            var enabled: String? = null
            var platform: String? = null
            var userid: String? = null
            var username: String? = null
            var nickname: String? = null
        }

        class ApiBean {
            var index: String? = null
            var text: String? = null
            var alias: String? = null
            var appid: String? = null
            var appkey: String? = null
            var appsecret: String? = null
            var redirect_uri: String? = null
            var status: String? = null
        }
    }
}
