/*
 * Wraps one network call from the inherited poeModel as a Flowable of Result strings.
 */
package game.torlavio.poe.simple

import com.evvenix.support.component.retrofit.bean.Result

import game.torlavio.poe.core.repository.POEModeRepository

import io.reactivex.Flowable

class SimpleRepository : POEModeRepository() {

    fun getTestData(): Flowable<Result<String>> {
        // Both arguments are fixed literals.
        return poeModel.test("dd", "dd")
    }

}
