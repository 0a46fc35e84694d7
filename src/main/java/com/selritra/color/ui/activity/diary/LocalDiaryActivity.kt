/*
 * Hosts the offline diary list: on first creation it inflates the view binding, titles the bar
 * with the offline-diary string and adds a LocalDiaryListFragment into the fragment container; the
 * list itself is handled by that fragment.
 */
package com.selritra.color.ui.activity.diary

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityLocalDiaryBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.diary.LocalDiaryListFragment
import com.selritra.color.ui.widget.titlebar.TitleBar

class LocalDiaryActivity : BaseActivity() {

    private val binding: ActivityLocalDiaryBinding by lazy {
        ActivityLocalDiaryBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * getTitleBar() override above.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.off_line_diary)

        // The fragment is created through the fragment factory on every onCreate.
        val localDiaryListFragment: Fragment =
            supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                LocalDiaryListFragment::class.java.name
            )
        // Only the first creation adds it; after recreation the fragment manager restores the one
        // it already holds, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, localDiaryListFragment, "LocalDiaryListFragment")
                .commitAllowingStateLoss()
        }
    }

}
