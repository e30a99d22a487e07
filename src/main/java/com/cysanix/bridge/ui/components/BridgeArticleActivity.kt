/*
 * Shows one article fragment built from intent extras. onCreate inflates the layout and, only on
 * first creation, calls showArticleFragment, which reads the extras and replaces the container
 * with the new fragment. When savedInstanceState exists, the fragment manager restores the earlier
 * fragment instead of adding a second one.
 */
package com.cysanix.bridge.ui.components

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import databinding.BridgeActivityArticleBinding
import app.bridge.ViewIds
import com.cysanix.bridge.ui.components.ArticleFragment as BridgeArticleFragment

class BridgeArticleActivity : AppCompatActivity() {

  private lateinit var binding: BridgeActivityArticleBinding

  companion object

  private fun showArticleFragment() {
    val fragmentManager = supportFragmentManager.beginTransaction()
    // A missing articleId or clientId throws before any transaction is committed.
    val articleId = intent.getStringExtra("articleId")
      ?: throw IllegalArgumentException("Required value was null.")
    val clientId = intent.getStringExtra("clientId")
      ?: throw IllegalArgumentException("Required value was null.")
    // The language extra is optional and is passed on as null when absent.
    val locale = intent.getStringExtra("language")
    val toolbarState = intent.getSerializableExtra("TOOLBAR_STATE_KEY") as BridgeArticleFragment.ToolbarState
    val articleFragment = BridgeArticleFragment.newInstance(articleId, clientId, locale, toolbarState)
    fragmentManager.replace(ViewIds.fragmentContainer, articleFragment)
    fragmentManager.commit()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = BridgeActivityArticleBinding.inflate(layoutInflater)
    setContentView(binding.root)
    if (savedInstanceState == null) {
      showArticleFragment()
    }
  }
}
