/*
 * Shows live chat messages in a full-screen overlay, fed by an activity-scoped view model whose
 * LiveData list is pushed into a list adapter. Polling and EventBus registration start in onResume
 * and stop in onPause, so comment events are handled only while the fragment is resumed. A scroll
 * listener tracks whether the user has left the list bottom, and new data auto-scrolls only while
 * they are there. Turning chat off hides the list and the input button, and after 3000 ms also the
 * toggle icon and tip; hintView and showView let the host hide or restore those two views while
 * chat is off.
 */
package com.dalvetor.project.widget.player.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.dalvetor.project.R
import com.dalvetor.project.activity.BaseFragment
import com.dalvetor.project.index.home.TabMainUI
import com.dalvetor.project.model.event.CommentEvent
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.thread.Dispatcher
import com.dalvetor.project.news.tv.TVHomeFragment
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.live.LiveIndexUI

import kotlinx.android.synthetic.main.fragment_live_ing_fullscreen_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveIngFullScreenChatFragment : BaseFragment() {

    companion object {
        fun newInstance() = LiveIngFullScreenChatFragment()
    }

    /**
     * Scoped to the host activity, so this instance is shared with anything else that asks the
     * same activity for it.
     */
    private val viewModel by activityViewModels<LiveIngChatViewModel>()

    /**
     * When false, the list and input button are hidden and the toggle icon shows the off state.
     */
    private var isChatOn = true
    /**
     * Decides whether new chat data auto-scrolls to the last item; it is updated only when
     * scrolling comes to rest.
     */
    private var isOnListBottom = true

    // Hides the chat toggle icon and tip while chat stays switched off
    private val goneChatOnOffIconRunnable = Runnable {
        if (!isChatOn) {
            chatOnOff_imageView43?.visibility = View.GONE
            tip_textView14?.visibility = View.GONE
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_live_ing_fullscreen_chat, container, false)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startGetDataTask()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopGetDataTask()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancels any pending hide so it cannot fire once the view is gone, and resets both flags so a
     * recreated view starts with chat on and pinned to the bottom.
     */
    override fun onDestroyView() {
        Dispatcher.removeDelayAction(goneChatOnOffIconRunnable)
        isChatOn = true
        isOnListBottom = true
        super.onDestroyView()
    }

    override fun initViews(contentView: View) {

        chat_recyclerView3.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running total of vertical scroll since the last time the bottom was reached;
            // scrolling up makes it negative.
            var scrollY = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reaching the bottom clears the total. For example, scrolling up 120 px gives
                    // -120, which is below -50, so the jump-to-bottom button shows; scrolling back
                    // down to the end resets it to 0 and hides the button.
                    if (!recyclerView.canScrollVertically(1)) {
                        scrollY = 0
                    }
                    if (scrollY < -50) {
                        goBottom_linearLayout6.visibility = View.VISIBLE
                        isOnListBottom = false
                    } else {
                        goBottom_linearLayout6.visibility = View.GONE
                        isOnListBottom = true
                    }
                }
            }
        })

        val adapter = LiveIngChatListAdapter()
        chat_recyclerView3.adapter = adapter

        // Tied to the view lifecycle, so updates stop when the view is destroyed but the fragment
        // lives on.
        viewModel.mLiveChatListLiveData.observe(viewLifecycleOwner, Observer {
            adapter.replaceData(it)
            if (isOnListBottom) {
                scrollToBottom()
            }
        })

    }

    override fun initListeners() {
        goBottom_linearLayout6.setOnClickListener { onClick(it) }
        chatOnOff_imageView43.setOnClickListener { onClick(it) }
        addChat_linearLayout7.setOnClickListener { onClick(it) }
    }

    override fun initDatas() {
        viewModel.getLiveChatPreData()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.goBottom_linearLayout6 -> scrollToBottom()
            R.id.chatOnOff_imageView43 -> toggleChatView()
            R.id.addChat_linearLayout7 -> {
                // Logged-out users go to login. Otherwise the reply dialog opens through the host:
                // LiveIndexUI shows it directly, and TabMainUI looks up its TV home fragment by
                // tag. Nothing happens if that tag is null or the host is another activity.
                if (MasterManager.getInteractor().isLogin) {
                    //回复
                    if (activity is LiveIndexUI) {
                        (activity as LiveIndexUI).showInputDialog(null)
                    } else if (activity is TabMainUI) {
                        (activity as TabMainUI).getMTvHomeFragmentTag()?.let {
                            ((activity as TabMainUI).supportFragmentManager.findFragmentByTag(it) as TVHomeFragment)
                                .showCommentDialog(null)
                        }
                    }
                } else {
                    LoginUI.startActivity(context)
                }
            }
        }
    }

    private fun scrollToBottom() {
        // Skips an empty or missing adapter, where itemCount - 1 would be -1.
        if ((chat_recyclerView3.adapter?.itemCount ?: 0) > 0) {
            chat_recyclerView3.smoothScrollToPosition(chat_recyclerView3.adapter!!.itemCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: Any) {
        if (event is CommentEvent) {
            if (event.what == 1) {
                // The running task is stopped before a new one starts with argument 0.
                viewModel.stopGetDataTask()
                viewModel.startGetDataTask(0)
            }
        }
    }

    private fun toggleChatView() {
        // Clears any hide scheduled by an earlier toggle, so quick on/off taps don't hide the icon
        // too soon.
        Dispatcher.removeDelayAction(goneChatOnOffIconRunnable)
        isChatOn = !isChatOn
        chat_recyclerView3.visibility = if (isChatOn) View.VISIBLE else View.GONE
        goBottom_linearLayout6.visibility = View.GONE
        chatOnOff_imageView43.setImageResource(if (isChatOn) R.drawable.ic_live_ing_chat_on else R.mipmap.ic_live_ing_chat_off)
        tip_textView14.visibility = if (isChatOn) View.GONE else View.VISIBLE
        addChat_linearLayout7.visibility = if (isChatOn) View.VISIBLE else View.GONE
        if (isChatOn) {
            scrollToBottom()
        } else {
            Dispatcher.delayRunOnUiThread(goneChatOnOffIconRunnable, 3000)
        }
    }

    /**
     * Does nothing while chat is on, so the toggle icon stays visible in that state.
     */
    fun hintView() {
        if (!isChatOn) {
            chatOnOff_imageView43?.visibility = View.GONE
            tip_textView14?.visibility = View.GONE
        }
    }

    fun showView() {
        if (!isChatOn) {
            chatOnOff_imageView43?.visibility = View.VISIBLE
            tip_textView14?.visibility = View.VISIBLE
        }
    }
}
