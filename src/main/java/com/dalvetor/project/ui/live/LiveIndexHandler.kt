/*
 * Turns numbered messages into changes on the LiveIndexUI screen, on the thread whose Looper the
 * no-argument Handler() picks up. Message 1 offers an install dialog. Messages 2 and 3 mark
 * casting started and then playing, 5 marks paused, and 4 carries duration and position in its
 * Bundle for the progress bar. It shares state with the UI through isNeedShowDialog, isLeBoIng and
 * isStop.
 */
package com.dalvetor.project.ui.live

import android.app.AlertDialog
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.dalvetor.project.R
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.widget.player.V2PlayerView

class LiveIndexHandler(val ui: LiveIndexUI) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // The dialog is built only while ui.isNeedShowDialog is true, and both of its buttons
            // set that flag back to false.
            1 -> {
                if (ui.isNeedShowDialog) {
                    val view =
                        LayoutInflater.from(ui).inflate(R.layout.dialog_install_lebo, null)// 这个就是我们想要在对话框显示的布局
                    val builder = AlertDialog.Builder(ui)
                    builder.setView(view)
                    val dialog = builder.create()
                    dialog.setCancelable(true)

                    val dialogView = View.inflate(ui, R.layout.dialog_install_lebo, null)

                    val confirBtn = dialogView.findViewById(R.id.dialog_tv_confir) as View
                    val cancelBtn = dialogView.findViewById(R.id.dialog_tv_cancel) as View
                    confirBtn.setOnClickListener(
                        InstallTutorialClickListener(
                            this,
                            dialog
                        )
                    )
                    cancelBtn.setOnClickListener(
                        InstallDismissClickListener(
                            this,
                            dialog
                        )
                    )

                    // Must come before show(); it replaces the view given to the builder.
                    dialog.setView(dialogView)
                    dialog.show()

                }
            }
            // isLeBoIng stays true only until message 3 or 5 resets it.
            2 -> {
                ui.findViewById<TextView>(R.id.lebo_toast_info_txt).setText("视频投屏中")
                ui.isLeBoIng = true
            }
            // Playing state: the button shows the play drawable and both flags are cleared.
            3 -> {
                ui.findViewById<TextView>(R.id.lebo_toast_info_txt)
                    .setText("正在\u201c" + ui.name + "\u201d上播放")
                ui.findViewById<ImageView>(R.id.app_lebo_play)
                    .setImageResource(R.drawable.btn_player_play)
                val playerView = ui.findViewById<V2PlayerView>(R.id.player_view)
                // A position of 0 or less is skipped, so playback starts from the beginning
                // instead of seeking.
                if (playerView.nowDate > 0) {
                    LelinkSourceSDK.getInstance().seekTo(playerView.nowDate)
                }
                ui.isLeBoIng = false
                ui.isStop = false
            }
            // Paused state: isStop is set and the button switches to the pause drawable.
            5 -> {
                ui.findViewById<ImageView>(R.id.app_lebo_play)
                    .setImageResource(R.drawable.btn_player_pause)
                ui.isStop = true
                ui.isLeBoIng = false
            }
            // Both Long values are narrowed with toInt, so values above Int.MAX_VALUE wrap around.
            4 -> {
                val data = msg.data
                val duration = data.getLong("duration")
                val curPosition = data.getLong("position")

                Log.e("lebo_lbt", DateUtil.generateDurationTime(curPosition.toInt()))
                ui.findViewById<TextView>(R.id.app_lebo_endTime).text =
                    "/" + DateUtil.generateDurationTime(duration.toInt())
                // The bar uses the raw values as units, so duration 300 with position 150 fills
                // half the bar.
                ui.findViewById<SeekBar>(R.id.app_lebo_seekBar).max = duration.toInt()
                ui.findViewById<SeekBar>(R.id.app_lebo_seekBar).progress = curPosition.toInt()
            }

        }
    }

}
