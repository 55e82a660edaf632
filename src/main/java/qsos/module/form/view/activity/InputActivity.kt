/*
 * Single-field text editor that shows the form key as the toolbar title, preloads a value and
 * returns the edited text to the caller. initData reads the "value" and "key" extras. initView
 * wires the toolbar and fills the field. setData is the contract callback taking a FormItem: it
 * replaces the text with the item's first value and applies the item's length cap and hint. The
 * confirm action returns whatever the field holds at that moment.
 */
package qsos.module.form.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.jvm.JvmField

import qsos.library.base.entity.form.FormItem
import qsos.library.base.entity.form.Value
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.form.R
import qsos.module.form.contract.FormInputContract
import qsos.module.form.presenter.FormInputPresenter

@Route(path = "/form/item/input",group = "form")
class InputActivity : BaseModuleActivity<FormInputPresenter>(), FormInputContract.View, View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.form_input

    override fun getReload(): Boolean = false

    private var item: FormItem? = null
    private var itemValue: Value? = null

    @Autowired(name = "value")
    @JvmField
    var inputValue: String? = ""

    @Autowired(name = "key")
    @JvmField
    var itemKey: String? = ""


    override fun onCreatePresenter(): FormInputPresenter? {
        return FormInputPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // getString gives null for a missing key, and initView's inputValue!! would then
            // throw.
            inputValue = intent.extras!!.getString("value")
            itemKey = intent.extras!!.getString("key")
        }
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.form_input_toolbar).setCenterText(itemKey)
        findViewById<CommonToolbar>(R.id.form_input_toolbar).setNavigationOnClickListener{finishThis()}
        // Confirm action: sends the edited text back under "value" with result code 100 and
        // closes; the navigation button above closes without setting a result here.
        findViewById<CommonToolbar>(R.id.form_input_toolbar).setRightOnClickListener{
            val intent = Intent()
            intent.putExtra("value", findViewById<AppCompatEditText>(R.id.form_input_et).text.toString())
            setResult(100, intent)
            finishThis()
        }

        findViewById<AppCompatEditText>(R.id.form_input_et).setText(inputValue!!)
        // Puts the cursor after the preloaded text, so "abc" places it at 3.
        findViewById<AppCompatEditText>(R.id.form_input_et).setSelection(inputValue!!.length)
    }

    override fun setData(formItem: FormItem) {

        //获取表单项以及数据
        item = formItem
        // Only the first entry of values is used; a null or empty list leaves itemValue unchanged.
        if (item!!.form_item_value != null) {
            if (item!!.form_item_value!!.values != null) {
                if (!item!!.form_item_value!!.values!!.isEmpty()) {
                    itemValue = item!!.form_item_value!!.values!![0]
                }
            }
        }
        // A null or empty input_value becomes "", so the final selection is 0. If itemValue itself
        // is null, nothing changes and the final selection is 0.
        if(TextUtils.isEmpty(itemValue?.input_value))itemValue?.input_value = ""

        // Replaces the text preloaded from the "value" extra in initView.
        findViewById<AppCompatEditText>(R.id.form_input_et).setText(itemValue?.input_value)
        // limit_max caps how many characters can be typed and must be non-null, or !! throws;
        // limit_min only appears in the hint text.
        findViewById<AppCompatEditText>(R.id.form_input_et).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(item!!.form_item_value!!.limit_max!!))
        findViewById<TextView>(R.id.form_input_tv_hint).text =
            StringBuilder().run {
                append("字数限制：")
                // With limit_min 1 and limit_max 20, this line yields "字数限制：1\t-\t20字\n", and the
                // item hint follows it.
                append(item!!.form_item_value!!.limit_min).append("\t-\t").append(item!!.form_item_value!!.limit_max).append("字\n")
                append(item?.form_item_hint)
                toString()
            }
        // Runs after the length filter, so the cursor lands at the end of the text actually shown.
        findViewById<AppCompatEditText>(R.id.form_input_et).setSelection(itemValue?.input_value?.length ?: 0)
    }

    override fun getData() {

    }

    override fun onClick(v: View?) {

    }

}
