/*
 * Shows the first registration step and forwards its clicks to the hosting context, which must
 * implement View.OnClickListener or the casts in initView throw. The view is inflated once and
 * reused, and each resume resets the request-code countdown.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.galratra.app.xielifang.R

import qsos.library.widget.view.CountDownTextView

class RegisterFragment1 : Fragment() {
    private var mParentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.frg_register1, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the countdown starts over each time this step is shown again.
        view!!.findViewById<CountDownTextView>(R.id.tv_request_code).reset()
    }

    private fun initView() {
        // The next-step button goes through a lambda while the other two views register the
        // context directly; either way the host's onClick receives the clicked view and must tell
        // them apart by id.
        view!!.findViewById<Button>(R.id.btn_next_step).setOnClickListener {
            (context as View.OnClickListener).onClick(it)
        }

        view!!.findViewById<CountDownTextView>(R.id.tv_request_code).setOnClickListener(context as View.OnClickListener)
        view!!.findViewById<TextView>(R.id.tv_return_to_login).setOnClickListener(context as View.OnClickListener)
    }
}
