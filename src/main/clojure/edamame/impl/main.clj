(ns edamame.impl.main
  (:require [clojure.java.io :as io])
  (:gen-class))

(defn- print-forms
  "Reads every form from reader, to its end, and prints each with its location."
  [reader]
  (let [in (clojure.lang.LineNumberingPushbackReader. reader)]
    (binding [*print-meta* true]
      (loop []
        (let [form (read {:eof ::eof} in)]
          (when-not (identical? ::eof form)
            (prn form)
            (recur)))))))

(defn -main
  "Prints the forms of each file given, in order, or of standard input without one."
  [& files]
  (if files
    (doseq [file files]
      (with-open [reader (io/reader file)]
        (print-forms reader)))
    (print-forms *in*)))
