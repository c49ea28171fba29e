/*
 * Shows the forum rules and general posting guidelines as a bilingual page inside a WebView when
 * the screen opens, with English text followed by Urdu translation. All content lives in one HTML
 * string literal built in onCreate, so changing a rule means editing that markup. The activity
 * fetches nothing over the network, reads nothing from its intent and keeps no state of its own.
 * Control runs straight through: inflate the layout, find the WebView, then hand it the markup.
 */
package com.zenlator.salahmashwara.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlator.salahmashwara.R;

/**
 * A read-only screen with no fields and no other callbacks. Its layout, activity_forum_rules, must
 * contain a WebView with the id web_forum_rules, because onCreate looks the view up by that id and
 * uses it without a null check.
 */
public class ForumRulesActivity extends AppCompatActivity {
    /**
     * Runs each time the activity is created, including re-creation after a configuration change
     * such as rotation. savedInstanceState is handed to the superclass but never read here, so the
     * page is rebuilt from the same literal every time rather than restored from saved data. The
     * method's own work is quick: loadData only queues the page, and the WebView parses and draws
     * it after onCreate has returned to the main thread's loop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so AppCompatActivity can set up its window and theme
        // handling before any content view is attached.
        super.onCreate(savedInstanceState);
        // Inflating the layout has to come before the lookup below. Without it the activity has no
        // view hierarchy, findViewById returns null and the loadData call throws a
        // NullPointerException.
        setContentView(R.layout.activity_forum_rules);
        // The generic findViewById takes its type from the assignment, so no cast is written; if
        // the id belonged to a different view type, this line would fail with a
        // ClassCastException. In the markup that follows, most Urdu paragraphs carry dir="rtl",
        // but the two Urdu paragraphs under General Posting Guidelines carry dir="ltr", so those
        // two are laid out left-aligned like the English text. Every h2 and h3 heading is English
        // only and is followed by a short Urdu paragraph rather than an Urdu heading, so the Urdu
        // titles render at body-text size.
        WebView webView=findViewById(R.id.web_forum_rules);
        // The charset in the mime type makes WebView read the Urdu text and curly punctuation as
        // UTF-8; the encoding argument alone does not.
        // The string is passed with an encoding other than "base64", so WebView
        // reads the data as URL-style text. A literal '%' or '#' added to the markup would be
        // taken as URL syntax rather than shown as text. The current content contains neither.
        // Each English block is marked dir="ltr" and its Urdu counterpart dir="rtl", so Urdu lines
        // align and flow right to left inside the same page. The page is plain static markup with
        // no scripts, so the WebView needs no extra settings before loading it.
        webView.loadData("<h2 dir=\"ltr\">\n" +
                "    Forum Rules\n" +
                "</h2>\n" +
                "<p dir=\"rtl\">\n" +
                "    فورم کے قواعد\n" +
                "</p>\n" +
                "<br/>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    1. No Spam / Advertising / Self-promotion in the forums\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    ایپ فورم میں اسپام / ایڈورٹائزنگ /خود کو فروغ دینے کی اجازت نہیں ہے۔\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    Do not spam the forum with links to your site or product, or try to\n" +
                "    self-promote your website, business or forums etc.\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    اپنی سائٹ یا پروڈکٹس کے لنکس کے ساتھ فورم کو سپیم مت کریں ، یا اپنی ویب\n" +
                "    سائٹ ، کاروبار یا فورم وغیرہ کو فروغ دینے کی کوشش نہ کریں.\n" +
                "</p>\n" +
                "<p dir=\"ltr\">\n" +
                "    P.S. In case of violation, your account will be banned permanently and your\n" +
                "    posts will be deleted.\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    قوانین کی خلاف ورزی کرنے پر ، آپ کے اکاؤنٹ پر مستقل طور پر پابندی ہوگی اور\n" +
                "    آپ کی اشاعتیں حذف کردی جائیں گی۔\n" +
                "</p>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    2. Do not post copyright-infringing material\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    کاپی رائٹ کی خلاف ورزی کرنے والے مواد کو پوسٹ نہ کریں\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    Providing or asking for information on how to illegally obtain copyrighted\n" +
                "    materials is forbidden.\n" +
                "</p>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    3. Do not post “offensive” posts, links or images\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    \"جارحانہ\" اشاعتیں ، لنکس یا تصاویر شائع نہ کریں\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    Any material which constitutes defamation, harassment, or abuse is strictly\n" +
                "    prohibited. Material that is sexually or otherwise obscene, racist, or\n" +
                "    discriminatory is not permitted on these forums. Use common sense while\n" +
                "    posting.\n" +
                "</p>\n" +
                "<p dir=\"ltr\">\n" +
                "    P.S. In case of violation, your account will be banned permanently and your\n" +
                "    posts will be deleted.\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    کوئی بھی مواد بدنامی ، ہراساں کرنے ، یا بدسلوکی پر مبنی ممنوع ہے۔ ان فورمز\n" +
                "    پر جنسی طور پر فحش ، نسل پرستی یا امتیازی سلوک کرنے والے مواد کی اجازت نہیں\n" +
                "    ہے۔ پوسٹ کرتے وقت عقل کا استعمال کریں۔\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    قوانین کی خلاف ورزی کرنے پر ، آپ کے اکاؤنٹ پر مستقل طور پر پابندی ہوگی اور\n" +
                "    آپ کی اشاعتیں حذف کردی جائیں گی۔\n" +
                "</p>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    4. Do not cross post questions\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    کراس پوسٹ سوالات نہ کریں\n" +
                "</p>\n" +
                "<br/>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    Please refrain from posting the same question several times. There is\n" +
                "    normally one forum which is most suitable in which to post your question.\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    براہ کرم متعدد بار ایک ہی سوال کے پوسٹ کرنے سے گریز کریں۔ عام طور پر ایک\n" +
                "    فورم ہوتا ہے جو آپ کے سوال کو پوسٹ کرنے کے لئے موزوں ہوتا ہے۔\n" +
                "</p>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    5. Remain respectful of other members at all times\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    ہر وقت دوسرے ممبروں کا احترام کریں\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    All posts should be professional and courteous. You have every right to\n" +
                "    disagree with your fellow community members and explain your perspective.\n" +
                "    However, you are not free to attack, degrade, insult, or otherwise belittle\n" +
                "    them or the quality of this community.\n" +
                "</p>\n" +
                "<p dir=\"rtl\">\n" +
                "    تمام پوسٹس پیشہ ورانہ اور شائستہ ہونے چاہئیں۔ آپ کو اپنے ساتھی برادری کے\n" +
                "    ممبروں سے متفق نہ ہونے اور اپنے نقطہ نظر کی وضاحت کرنے کا پورا حق ہے۔ تاہم\n" +
                "    ، آپ کو اس برادری کے معیار پر حملہ کرنے ، ان کو ذلیل کرنے ، توہین کرنے کی\n" +
                "    اجازت نہیں ہے ۔\n" +
                "</p>\n" +
                "<br/>\n" +
                "<h2 dir=\"ltr\">\n" +
                "    General Posting Guidelines\n" +
                "</h2>\n" +
                "<p dir=\"rtl\">\n" +
                "    عام ہدایات\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    Here are some general guidelines.\n" +
                "</p>\n" +
                "<p dir=\"ltr\">\n" +
                "    یہاں کچھ عام ہدایات ہیں۔\n" +
                "</p>\n" +
                "<h3 dir=\"ltr\">\n" +
                "    1. Please use SEARCH first!\n" +
                "</h3>\n" +
                "<p dir=\"rtl\">\n" +
                "    براہ کرم پہلے تلاش کا استعمال کریں!\n" +
                "</p>\n" +
                "<br/>\n" +
                "<p dir=\"ltr\">\n" +
                "    There is a pretty good chance that unless you have some really odd or\n" +
                "    unique problem that it has been addressed on our forum before, please use\n" +
                "    the forum’s search feature first to see if there are already some good\n" +
                "    threads on the subject. It’s easy to search – just click the “Search”\n" +
                "    button at the top left of the page.\n" +
                "</p>\n" +
                "<p dir=\"ltr\">\n" +
                "    جب تک کہ آپ کو کوئی واقعی عجیب یا انوکھا مسئلہ پیش نہ آئے جس کا ازالہ ہمارے\n" +
                "    فورم سے پہلے کیا نہ گیا ہو ، براہ کرم پہلے یہ معلوم کرنے کے لئے فورم کی\n" +
                "    تلاش کی خصوصیت استعمال کریں کہ آیا اس موضوع پر کچھ اچھے تھریڈس پہلے سے\n" +
                "    موجود ہیں یا نہیں ۔ صفحہ کے اوپری بائیں حصے میں \"تلاش\" بٹن پر کلک کریں۔\n" +
                "</p>\n" +
                "<br/>","text/html; charset=utf-8","UTF-8");
    }
}
