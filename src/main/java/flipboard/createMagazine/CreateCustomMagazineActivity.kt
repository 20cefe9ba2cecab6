/*
 * Starts the magazine-creation screen for a result. The magazine type and the optional details
 * travel as intent extras.
 */
package flipboard.createMagazine

import android.app.Activity
import android.content.Intent
import flipboard.activities.FlipboardActivity

/**
 * Creates a magazine of the given type.
 */
class CreateCustomMagazineActivity : FlipboardActivity() {
    /**
     * The type is passed by its constant name, so renaming a constant changes what the screen
     * receives.
     */
    enum class MagazineType { Magazine, GroupMagazine }

    companion object {
        fun start(activity: Activity, magazineType: MagazineType, isPrivate: Boolean, navFrom: String?, requestCode: Int,
                  rootTopicId: String?, title: String?, originSectionId: String?, description: String?, imageUrl: String?) {
            val intent = Intent(activity, CreateCustomMagazineActivity::class.java)
                    .putExtra("magazineType", magazineType.name)
                    .putExtra("isPrivate", isPrivate)
                    .putExtra("flipboard_nav_from", navFrom)
                    .putExtra("rootTopicId", rootTopicId)
                    .putExtra("title", title)
                    .putExtra("originSectionId", originSectionId)
                    .putExtra("description", description)
                    .putExtra("imageUrl", imageUrl)
            // The result returns to the calling activity's onActivityResult with requestCode. Null
            // optional arguments are stored as null extras.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
