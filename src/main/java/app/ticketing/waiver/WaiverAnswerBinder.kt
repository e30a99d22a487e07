package app.ticketing.waiver

import app.databinding.RadioFormBinding
import ticketing2.AppResources

internal fun RadioFormBinding.bind(
    item: WaiverQuestionItem,
    onAnswer: (String) -> Unit,
) {
    orderTextView.text = root.context.getString(AppResources.waiverQuestionOrder, item.order)
    descriptionTextView.text = item.question
    // The listener is attached before the checked state is restored, so restoring a saved answer
    // reports it through onAnswer.
    optionGroup.setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            answer1Button.id -> onAnswer("YES")
            answer2Button.id -> onAnswer("NO")
        }
    }
    // Any answer other than "YES" or "NO" leaves both unchecked.
    answer1Button.isChecked = item.answer == "YES"
    answer1Button.setText(AppResources.waiverAnswerYes)

    answer2Button.isChecked = item.answer == "NO"
    answer2Button.setText(AppResources.waiverAnswerNo)
}
