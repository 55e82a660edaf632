/*
 * Declares camera and WeChat-style gallery picking for the rximagepicker library: the annotations
 * name the source, and each call returns an Observable of Result for the picked image.
 */
package qsos.component.rpicker

import android.content.Context
import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.entity.sources.Camera
import com.dalnebex.rximagepicker.entity.sources.Gallery
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration
import com.dalnebex.rximagepicker_extension_wechat.ui.WechatImagePickerActivity
import io.reactivex.Observable

interface WxImagePicker {

    /**
     * 调用相机拍照。
     *
     * @param context          android上下文，建议使用Activity
     * @return [Result]
     */
    @Camera
    fun openCamera(context: Context): Observable<Result>

    /**
     * 打开微信样式的相册选择图片。
     *
     * @param context           android上下文，建议使用Activity
     * @param config            相册选择配置
     * @return [Result]
     */
    @Gallery(componentClazz = WechatImagePickerActivity::class, openAsFragment = false)
    fun openGallery(context: Context, config: ICustomPickerConfiguration): Observable<Result>
}
