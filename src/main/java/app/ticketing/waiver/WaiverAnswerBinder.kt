package app.ticketing.waiver

import app.databinding.RadioFormBinding
import ticketing2.AppResources

internal fun RadioFormBinding.bind(
    item: WaiverQuestionItem,
    onAnswer: (String) -> Unit,
) {
    titleText.text = root.context.getString(AppResources.waiverQuestionOrder, item.order)
    subtitleText.text = item.question
    // The listener is attached before the checked state is restored, so restoring a saved answer
    // reports it through onAnswer.
    optionGroup.setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            option1Button.id -> if (option1Button.isChecked) onAnswer("YES")
            option2Button.id -> if (option2Button.isChecked) onAnswer("NO")
        }
    }
    // A recycled row still holds its earlier choice; clearing it lets a later tap on that button stick.
    optionGroup.clearCheck()
    // Any answer other than "YES" or "NO" leaves both unchecked.
    option1Button.isChecked = item.answer == "YES"
    option1Button.setText(AppResources.waiverAnswerYes)

    option2Button.isChecked = item.answer == "NO"
    option2Button.setText(AppResources.waiverAnswerNo)
}
