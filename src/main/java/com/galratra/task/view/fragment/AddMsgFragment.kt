package com.galratra.task.view.fragment

import android.support.v4.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Message fragment of the break-news menus. AddMessageActivity sends and handles clicks only for
 * AddContractMsgFragment, so this one has no view and no actions.
 */
@Route(group = "task", path = "/task/add_msg_fragment")
class AddMsgFragment : Fragment()
