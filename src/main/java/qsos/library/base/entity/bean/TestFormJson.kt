/*
 * Holds six JSON form strings, one per kind of form item, which TestForm.main hands to Gson to
 * build FormEntity objects. Every string has the same top level: primaryId, title, desc,
 * submitter, submit_time, scene_type, submit_name and a form_item array of exactly two entries.
 * Each entry carries form_item_id, a numeric form_item_type, form_item_required (false in all
 * six), form_item_status, form_item_key, form_item_hint and a form_item_value object with
 * limit_min, limit_max and a value array. Only the keys inside value change from string to string,
 * and Gson skips any key FormEntity has no field for, so that key parses without error but is
 * missing from the printed output.
 */
package qsos.library.base.entity.bean

/**
 * Being a Kotlin object, its six strings are built, and trimIndent runs once on each, when the
 * object is first touched, which for TestForm is the read of edit; after that every read returns
 * the same String instance. The properties are var, so any code that assigns one changes what
 * every later reader parses, and nothing here restores the original text.
 */
object TestFormJson {

    /**
     * Text input form: both items use form_item_type 1, and each value entry gives input_value, a
     * limit_type of phone, password or number, and limit_edit true. trimIndent drops the blank
     * first and last lines and removes the smallest shared indent, eight spaces here, so the
     * opening brace lands at column zero while nested lines keep their relative indent; JSON
     * ignores that whitespace either way. Keys come in another order than in check
     * (form_item_value before form_item_id, primaryId near the end), which Gson tolerates because
     * it matches object members by name, not position.
     */
    var edit = """
        {
            "title": "表单标题表单标题表单标题",
            "submitter": 43,
            "scene_type": 2,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_value": {
                        "limit_min": 3,
                        "value": [
                            {
                                "input_value": "值值值值值值值值值",
                                "limit_type": "phone",
                                "limit_edit": true
                            },
                            {
                                "input_value": "值值值值",
                                "limit_type": "password",
                                "limit_edit": true
                            }
                        ],
                        "limit_max": 80
                    },
                    "form_item_id": 1,
                    "form_item_type": 1,
                    "form_item_required": false,
                    "form_item_key": "表表表",
                    "form_item_hint": "提示提示提示提示提示提示提示",
                    "form_item_status": 0
                },
                {
                    "form_item_value": {
                        "limit_min": 2,
                        "value": [
                            {
                                "input_value": "值值值值值值值值",
                                "limit_type": "number",
                                "limit_edit": true
                            },
                            {
                                "input_value": "值值值值值值",
                                "limit_type": "password",
                                "limit_edit": true
                            }
                        ],
                        "limit_max": 83
                    },
                    "form_item_id": 2,
                    "form_item_type": 1,
                    "form_item_required": false,
                    "form_item_key": "表表表表",
                    "form_item_hint": "提示提示提示提示提示提示提示",
                    "form_item_status": 1
                }
            ],
            "primaryId": 19,
            "desc": "表单描述表单描述表单描述表单描述表单描述表单描述",
            "submit_time": "2018-08-10 02:00:00"
        }
    """.trimIndent()

    /**
     * Choice form: each value entry describes one option with ck_id, ck_name, ck_value,
     * ck_selected false, limit_edit true and a limit_type of single or multiple, and the first
     * item mixes both limit_type values within one value array. The ck_id values run 1 to 4 across
     * both items, so no two options in the form share an id. submit_time is an empty string here
     * while the other strings carry a timestamp text, and limit_min 3 with limit_max 81 and 30 sit
     * beside two options per item.
     */
    var check = """
        {
            "primaryId": 38,
            "title": "表单标题表单标题",
            "desc": "表单描述表单描述表单描述表单描述",
            "submitter": 62,
            "submit_time": "",
            "scene_type": 6,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_id": 1,
                    "form_item_type": 1,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示提示提示提示提示",
                    "form_item_status": 1,
                    "form_item_key": "表表表表",
                    "form_item_value": {
                        "value": [
                            {
                                "ck_id": 1,
                                "ck_name": "名名",
                                "ck_value": "值值",
                                "ck_selected": false,
                                "limit_type": "single",
                                "limit_edit": true
                            },
                            {
                                "ck_id": 2,
                                "ck_name": "名名名",
                                "ck_value": "值值值",
                                "ck_selected": false,
                                "limit_type": "multiple",
                                "limit_edit": true
                            }
                        ],
                        "limit_min": 3,
                        "limit_max": 81
                    }
                },
                {
                    "form_item_id": 2,
                    "form_item_type": 1,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表表",
                    "form_item_value": {
                        "value": [
                            {
                                "ck_id": 3,
                                "ck_name": "名名名名",
                                "ck_value": "值",
                                "ck_selected": false,
                                "limit_type": "single",
                                "limit_edit": true
                            },
                            {
                                "ck_id": 4,
                                "ck_name": "名名",
                                "ck_value": "值值值值值值",
                                "ck_selected": false,
                                "limit_type": "single",
                                "limit_edit": true
                            }
                        ],
                        "limit_min": 3,
                        "limit_max": 30
                    }
                }
            ]
        }
    """.trimIndent()

    /**
     * Time form with form_item_type 3: each value entry holds a time number, limit_edit false and
     * a limit_type that is itself a JSON array written inside a string. In a raw string the
     * backslashes reach Gson unchanged and JSON turns each \" into a quote, so limit_type parses
     * to the text ["yyyy-MM-dd hh:mm:ss.S", ...] listing four date patterns, which must be parsed
     * again to get a list. The time values, such as 1368283579633, exceed the Int maximum
     * 2147483647, so Gson can bind them only to a Long, a floating type or a String. The second
     * item holds two entries while limit_max is 1.
     */
    var time = """
        {
            "title": "表单标题表单标题表单标题",
            "submitter": 9,
            "scene_type": 1,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_id": 1,
                    "form_item_type": 3,
                    "form_item_required": false,
                    "form_item_hint": "提示提示",
                    "form_item_status": 1,
                    "form_item_key": "名名名名",
                    "form_item_value": {
                        "value": [
                            {
                                "time": 1368283579633,
                                "limit_type": "[\"yyyy-MM-dd hh:mm:ss.S\",\"yyyy-MM-dd EE hh:mm:ss\",\"yyyy-MM-dd EEE hh:mm:s\",\"yyyy-M-d hh:mm:ss\"]",
                                "limit_edit": false
                            }
                        ],
                        "limit_min": 1,
                        "limit_max": 1
                    }
                },
                {
                    "form_item_id": 2,
                    "form_item_type": 3,
                    "form_item_required": false,
                    "form_item_hint": "提示提示",
                    "form_item_status": 1,
                    "form_item_key": "名名名名名",
                    "form_item_value": {
                        "value": [
                            {
                                "time": 1368283580867,
                                "limit_type": "[\"yyyy-MM-dd hh:mm:ss.S\",\"yyyy-MM-dd EE hh:mm:ss\",\"yyyy-MM-dd EEE hh:mm:s\",\"yyyy-M-d hh:mm:ss\"]",
                                "limit_edit": false
                            },
                            {
                                "time": 1368283582101,
                                "limit_type": "[\"yyyy-MM-dd hh:mm:ss.S\",\"yyyy-MM-dd EE hh:mm:ss\",\"yyyy-MM-dd EEE hh:mm:s\",\"yyyy-M-d hh:mm:ss\"]",
                                "limit_edit": false
                            }
                        ],
                        "limit_min": 1,
                        "limit_max": 1
                    }
                }
            ],
            "primaryId": 50,
            "desc": "表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述",
            "submit_time": ""
        }
    """.trimIndent()

    /**
     * Personnel form with form_item_type 4: each value entry holds user_name, user_phone,
     * user_header, user_id, limit_type and limit_edit, and every user_header here and every
     * file_url in file point to the same image address. user_phone values such as 10000000000 are
     * above the Int maximum 2147483647, so like the time numbers they bind only to a Long-sized or
     * String field. limit_edit is a JSON string in both entries rather than the boolean used in
     * the other forms, and limit_type is empty in the first item and common in the second. The
     * second item gives limit_min 3 above limit_max 2.
     */
    var user = """
        {
            "title": "表单标题表单标题表单标题",
            "submitter": 81,
            "scene_type": 8,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_id": 1,
                    "form_item_type": 4,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示提示提示提示",
                    "form_item_status": 1,
                    "form_item_key": "表表表表",
                    "form_item_value": {
                        "value": [
                            {
                                "user_name": "名名名名名",
                                "user_phone": 10000000000,
                                "user_header": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "user_id": 11,
                                "limit_type": "",
                                "limit_edit": ""
                            }
                        ],
                        "limit_min": 1,
                        "limit_max": 2
                    }
                },
                {
                    "form_item_id": 2,
                    "form_item_type": 4,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表",
                    "form_item_value": {
                        "value": [
                            {
                                "user_name": "名名名",
                                "user_phone": 10000000001,
                                "user_header": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "user_id": 12,
                                "limit_type": "common",
                                "limit_edit": ""
                            }
                        ],
                        "limit_min": 3,
                        "limit_max": 2
                    }
                }
            ],
            "primaryId": 69,
            "desc": "表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述",
            "submit_time": "2018-08-10 02:00:00"
        }
    """.trimIndent()

    /**
     * Attachment form with form_item_type 5 and item ids 11 and 12, where every other string
     * numbers its items 1 and 2. Each value entry holds file_id, file_name, file_type, file_url,
     * limit_edit false and limit_type; file_type is empty, png or doc independently of limit_type,
     * so for example a doc entry can carry limit_type image, and limit_type itself is image or
     * empty. file_id runs 1 to 9 across both items with no repeats. The first item pairs limit_min
     * 0 and limit_max 1 with four files, the second pairs 1 and 6 with five.
     */
    var file = """
        {
            "title": "表单标题表单标题",
            "submitter": 57,
            "scene_type": 9,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_id": 11,
                    "form_item_type": 5,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表表",
                    "form_item_value": {
                        "value": [
                            {
                                "file_id": 1,
                                "file_name": "名名名名名名名",
                                "file_type": "",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            },
                            {
                                "file_id": 2,
                                "file_name": "名名",
                                "file_type": "png",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            },
                            {
                                "file_id": 3,
                                "file_name": "名名名名名名名名",
                                "file_type": "doc",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            },
                            {
                                "file_id": 4,
                                "file_name": "名名名名名名名",
                                "file_type": "png",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            }
                        ],
                        "limit_min": 0,
                        "limit_max": 1
                    }
                },
                {
                    "form_item_id": 12,
                    "form_item_type": 5,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示提示提示提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表表表",
                    "form_item_value": {
                        "value": [
                            {
                                "file_id": 5,
                                "file_name": "名名名",
                                "file_type": "doc",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": ""
                            },
                            {
                                "file_id": 6,
                                "file_name": "名名名名",
                                "file_type": "png",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            },
                            {
                                "file_id": 7,
                                "file_name": "名名名名名名名",
                                "file_type": "doc",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            },
                            {
                                "file_id": 8,
                                "file_name": "名名名名名名名名名",
                                "file_type": "png",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": ""
                            },
                            {
                                "file_id": 9,
                                "file_name": "名名名名名名名名名",
                                "file_type": "",
                                "file_url": "https://img.zcool.cn/community/01786557e4a6fa0000018c1bf080ca.png@2o.png",
                                "limit_edit": false,
                                "limit_type": "image"
                            }
                        ],
                        "limit_min": 1,
                        "limit_max": 6
                    }
                }
            ],
            "primaryId": 12,
            "desc": "表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述",
            "submit_time": "2018-08-10 02:00:00"
        }
    """.trimIndent()

    /**
     * Location form with form_item_type 6: a value entry holds loc_name, decimal loc_x and loc_y,
     * limit_type select and limit_edit false. loc_y has 14 decimal places (66.77161675663444),
     * which a Double keeps but a Float would round off. The second item has an empty value array,
     * so if value maps to a collection Gson yields an empty one rather than null, and it sets
     * limit_min to -1, while the first item sets limit_min 1 with limit_max 0. Nothing here checks
     * these bounds, so they reach FormEntity exactly as written.
     */
    var location = """
        {
            "title": "表单标题表单标题",
            "submitter": 94,
            "scene_type": 2,
            "submit_name": "提交",
            "form_item": [
                {
                    "form_item_id": 1,
                    "form_item_type": 6,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表",
                    "form_item_value": {
                        "value": [
                            {
                                "loc_name": "位位位位位位",
                                "loc_x": 75.545,
                                "loc_y": 66.77161675663444,
                                "limit_type": "select",
                                "limit_edit": false
                            }
                        ],
                        "limit_min": 1,
                        "limit_max": 0
                    }
                },
                {
                    "form_item_id": 2,
                    "form_item_type": 6,
                    "form_item_required": false,
                    "form_item_hint": "提示提示提示",
                    "form_item_status": 0,
                    "form_item_key": "表表表",
                    "form_item_value": {
                        "value": [],
                        "limit_min": -1,
                        "limit_max": 1
                    }
                }
            ],
            "primaryId": 8,
            "desc": "表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述表单描述",
            "submit_time": "2018-08-10 02:00:00"
        }
    """.trimIndent()
}
