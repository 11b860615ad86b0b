/*
 * Gives fragments a typed handle on their BaseActivity and a source of light random colors.
 */
package app.base

import android.graphics.Color
import androidx.fragment.app.Fragment
import kotlin.random.Random

@Suppress("unused")
abstract class BaseFragment (layout: Int): Fragment(layout) {

    val baseActivity : BaseActivity by lazy { activity as BaseActivity }
    /**
     * Fixed seed, so each fragment repeats the same color sequence; each channel is 100..239,
     * keeping colors light.
     */
    private val random: Random = Random(255)

    val randomColor: Int
        get() {
            val r: Int = random.nextInt(100, 240)
            val g: Int = random.nextInt(100, 240)
            val b: Int = random.nextInt(100, 240)
            return Color.argb(255, r, g, b)
        }

    fun activity(): BaseActivity = baseActivity

    fun randomColor(): Int = randomColor

}
