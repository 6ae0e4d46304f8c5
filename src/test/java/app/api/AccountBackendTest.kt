/*
 * Checks the account, favourites and rates calls of the repository against a local BackendServer.
 * The server is started on port 8090 once before all tests and stopped after them. Each test
 * builds the repository from the API client, the Apollo client and the app's preference store,
 * then blocks on every Rx result. That way each server answer, or each refusal, can be asserted in
 * order.
 */
package app.api

import app.auth.LoginProvider
import app.di2.ApolloClientProvider
import app.di2.ZalridorApiProvider
import app.item.PricePoint
import app.item.TrackedItem
import app.model.CurrencyInfo
import backend.BackendServer
import com.zalridor.androidapp.model.AuthUserBuilder
import com.zalridor.androidapp.util.Shop
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore

/** Accounts, favourites and rates through ZalridorRepository against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountBackendTest {
    companion object {
        lateinit var server: BackendServer
        /**
         * The server object lives for the whole class, so accounts and favourites made by one test
         * stay on it while later tests run.
         */
        @BeforeClass @JvmStatic fun start() { server = BackendServer.start(8090) }
        @AfterClass @JvmStatic fun stop() = BackendServer.stop()
    }

    private val repository = ZalridorRepository(
        ZalridorApiProvider().createZalridorApi(),
        ApolloClientProvider().createApolloClient(),
        PreferenceStore(RuntimeEnvironment.getApplication())
    )

    @Test
    fun registrationConfirmationAndEmailLogin() {
        val user = AuthUserBuilder(LoginProvider.EMAIL, "ann@example.org").setName("Ann").setPassword("secret1").build()
        // blockingGet makes the test wait for the server and rethrows any failure, so a refused
        // registration fails here.
        repository.registerWithEmail(user).blockingGet()
        // Registering the same address a second time must fail. Any Throwable counts, so the exact
        // error type is not checked.
        assertThrows(Throwable::class.java) { repository.registerWithEmail(user).blockingGet() }
        // The confirmation secret is read back from the server's record, as a mailed link would
        // carry it.
        val confirmed = repository.confirmEmail(server.lastSecret("ann@example.org")).blockingGet()
        assertEquals("ann@example.org", confirmed.email)
        // The token returned by an e-mail login must be the same one that confirmation returned.
        assertEquals(confirmed.token, repository.loginWithEmail(user).blockingGet().data.token)
        val wrong = AuthUserBuilder(LoginProvider.EMAIL, "ann@example.org").setPassword("secret2").build()
        assertThrows(Throwable::class.java) { repository.loginWithEmail(wrong).blockingGet() }
    }

    @Test
    fun favouritesOfTheSignedInAccount() {
        // A social sign-in needs no earlier registration. The string passed with it is the social
        // id the server keys the account by.
        val token = repository.authWithSocial(AuthUserBuilder(LoginProvider.GOOGLE, null).build(), "google-1").blockingGet()
        val item = TrackedItem().apply {
            itemId = "1001"
            // The item is sent with only its id and one price. The name checked below is therefore
            // one the server supplies, not one sent by the client.
            addPrices(listOf(PricePoint("1001", System.currentTimeMillis(), 99.0, 130.0, CurrencyInfo().apply { code = "USD" })))
        }
        repository.addFavorites(token, listOf(item)).blockingAwait()
        val favourites = repository.getFavorites(token).blockingGet()
        assertEquals(listOf("1001"), favourites.map { it.item.id })
        assertEquals("Phone A 64GB", favourites[0].item.nameeng)
        repository.removeFavorite(token, item).blockingAwait()
        // After the removal the list is empty rather than failing.
        assertEquals(0, repository.getFavorites(token).blockingGet().size)
        // An unknown token is refused with an error instead of an empty list.
        assertThrows(Throwable::class.java) { repository.getFavorites("not-a-token").blockingGet() }
    }

    @Test
    fun rates() {
        // single fails the test unless exactly one rate is named usd.
        val usd = repository.getRates(Shop.AliExpress).blockingGet().single { it.ratename == "usd" }
        assertNotNull(usd)
        assertEquals(0.92f, usd.eur)
    }
}
