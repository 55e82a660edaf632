/*
 * Parses each of the six JSON strings in TestFormJson into a FormEntity with one Gson instance and
 * prints each back as JSON under a heading naming its kind (input, choice, time, personnel,
 * attachment, location), so the round trip through FormEntity can be read side by side.
 */
package qsos.library.base.entity.bean

import com.google.gson.Gson
import qsos.library.base.entity.FormEntity

object TestForm {

    @JvmStatic
    fun main(strings: Array<String>) {
        Gson().run {
            val edit = fromJson(TestFormJson.edit, FormEntity::class.java)
            val check = fromJson(TestFormJson.check, FormEntity::class.java)
            val time = fromJson(TestFormJson.time, FormEntity::class.java)
            val user = fromJson(TestFormJson.user, FormEntity::class.java)
            val file = fromJson(TestFormJson.file, FormEntity::class.java)
            val location = fromJson(TestFormJson.location, FormEntity::class.java)

            println("\n\n\n输入\n${toJson(edit)}")
            println("\n\n\n选择\n${toJson(check)}")
            println("\n\n\n时间\n${toJson(time)}")
            println("\n\n\n人员\n${toJson(user)}")
            println("\n\n\n附件\n${toJson(file)}")
            println("\n\n\n位置\n${toJson(location)}")
        }
    }
}
