package verticalVideo.pageTypes

import androidx.lifecycle.MutableLiveData
import verticalVideo.VerticalVideoPageModel

/** A photo page: its still and title. */
open class ImagePageFragment(page: VerticalVideoPageModel, selectedPage: MutableLiveData<Int?>, openCallback: (String) -> Unit) :
    SinglePageFragment(page, selectedPage, openCallback)
