/*
 * Holds the state of a ticket waiver form and drives loading, answering and submitting it.
 * loadWaiver fetches a token, then the questions and the saved waiver together, and maps them into
 * ViewState. changeQuestion writes one answer into that state, and submitWaiver sends the waiver
 * and then emits Submitted. Both of those return at once while no waiver is loaded, so loadWaiver
 * must complete first.
 */
package app.ticketing.waiver

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belralin.icutils.utils.CoroutineDispatchers
import ticketing.datasource.WaiverDataSource
import app.ticketing.waiver.WaiverItem as TicketWaiver
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import ticketing2.Ticketing
import ticketing2.exceptionHandler

internal class WaiverViewModel(
        private val waiverDataSource: WaiverDataSource,
        private val waiverMapper: WaiverMapper,
        private val dispatchers: CoroutineDispatchers
) : ViewModel() {

    data class ViewState(val waiver: TicketWaiver? = null) {

        val isComplete: Boolean
            get(){
                // False while no waiver is loaded; a waiver with zero questions counts as
                // complete, since all is true on an empty list.
                return waiver?.questions?.all { question -> question.answer != null }
                        ?: false
            }
    }

    sealed class WaiverEvent {

        object Submitted: WaiverEvent()
    }

    private val stateFlowSource = MutableStateFlow(ViewState())

    val viewState:StateFlow<ViewState> = stateFlowSource.asStateFlow()

    /**
     * With no replay or buffer, a Submitted emitted while nothing is collecting is lost.
     */
    private val eventChannel = MutableSharedFlow<WaiverEvent>()

    val events = eventChannel.asSharedFlow()

    fun loadWaiver(ticketId: String, ticketType: String) {
        viewModelScope.launch(dispatchers.main + exceptionHandler) {
            val token = withContext(dispatchers.io) {
                Ticketing.authTokenHandler().await()
            }

            // Both requests start before either is awaited, so they run concurrently; if either
            // throws, viewState keeps its previous value.
            val getQuestionsDeferred = async { waiverDataSource.getQuestions(token) }
            val getWaiverDeferred = async { waiverDataSource.getWaiver(token, ticketId) }

            val questions = getQuestionsDeferred.await()
            val waiver = getWaiverDeferred.await()

            val mappedTicketWaiver = waiverMapper.mapWaiver(ticketId, ticketType, questions, waiver)

            stateFlowSource.value = viewState.value.copy(
                    waiver = mappedTicketWaiver
            )
        }
    }

    fun changeQuestion(questionId: String, answer: String) {
        viewState.value.waiver?.let { ticketWaiver ->
            viewModelScope.launch(dispatchers.default + exceptionHandler) {

                val questionPosition = ticketWaiver.questions.indexOfFirst { it.id == questionId }

                val questionList = ticketWaiver.questions.toMutableList()
                questionList[questionPosition] = questionList[questionPosition].copy(
                        answer = answer
                )

                withContext(dispatchers.main) {
                    // The answer is reapplied to the waiver held in state now, not the one
                    // captured at call time, so answers set by other calls meanwhile are kept.
                    val currentWaiver = viewState.value.waiver ?: ticketWaiver
                    val currentList = currentWaiver.questions.toMutableList()
                    // indexOfFirst gives -1 when no question has questionId, and the assignment
                    // then throws.
                    val currentPosition = currentList.indexOfFirst { it.id == questionId }
                    currentList[currentPosition] = currentList[currentPosition].copy(
                            answer = answer
                    )
                    stateFlowSource.value = viewState.value.copy(
                            waiver = currentWaiver.copy(questions = currentList)
                    )
                }
            }
        }
    }

    fun submitWaiver() {
        // Sends the waiver as it stands at call time, whatever isComplete says.
        viewState.value.waiver?.let { ticketWaiver ->
            viewModelScope.launch(dispatchers.main + exceptionHandler) {
                val token = withContext(dispatchers.io) {
                    Ticketing.authTokenHandler().await()
                }

                waiverDataSource.updateWaiver(token, ticketWaiver.ticketId, ticketWaiver)

                // Reached only if updateWaiver returned without throwing.
                eventChannel.emit(WaiverEvent.Submitted)
            }
        }

    }
}
